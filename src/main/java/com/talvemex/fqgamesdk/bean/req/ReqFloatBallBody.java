/*
 * Request body for the float-ball call, fixed at construction to a userName and a token.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqFloatBallBody {
    private String userName;
    private String token;

    public ReqFloatBallBody(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }
}

/*
 * Request body carrying one token, fixed at construction, for a token check.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqCheckTokenBody {
    private String token;

    public ReqCheckTokenBody(String token) {
        this.token = token;
    }
}

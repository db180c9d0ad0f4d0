/*
 * Verification-code request body: the userName and a type, fixed at construction.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqVerificationCodeBody {
    private String userName;
    private String type;

    public ReqVerificationCodeBody(String userName, String type) {
        this.userName = userName;
        this.type = type;
    }
}

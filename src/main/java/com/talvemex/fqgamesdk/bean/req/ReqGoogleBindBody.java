/*
 * Request body for a Google bind: the account's uid and the idToken.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqGoogleBindBody {
    private String uid;
    private String idToken;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}

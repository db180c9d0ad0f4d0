/*
 * Request body carrying only an idToken for a third-party login.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqThirdTokenLoginBody {
    private String idToken;

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}

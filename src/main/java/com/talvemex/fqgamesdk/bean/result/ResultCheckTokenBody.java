/*
 * Token-check response body returning one token, which is null if absent.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultCheckTokenBody {
    private String token;

    public String getToken() {
        return token;
    }
}

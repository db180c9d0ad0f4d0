/*
 * Phone-check response body with one status string, which is null if absent.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultCheckUserPhoneBody {
    private String status;

    public String getStatus() {
        return status;
    }
}

/*
 * Subscription-query response body with one status string.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultGetSubscribeBody {
    private String status;

    public String getStatus() {
        return status;
    }
}

/*
 * Pay-check response body; status and orderAmount have no setters, so they stay null unless filled
 * reflectively.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultCheckPayResultBody {
    private String status;
    private String orderAmount;

    public String getStatus() {
        return status;
    }

    public String getOrderAmount() {
        return orderAmount;
    }
}

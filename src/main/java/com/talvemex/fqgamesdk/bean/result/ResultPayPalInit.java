/*
 * PayPal init response holding a braintreeToken and an orderId.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultPayPalInit {
    private String braintreeToken;
    private String orderId;

    public String getBraintreeToken() {
        return braintreeToken;
    }

    public String getOrderId() {
        return orderId;
    }
}

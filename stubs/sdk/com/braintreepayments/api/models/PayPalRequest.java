// Stand-in for Braintree 3.x PayPalRequest (see BraintreeFragment).
package com.braintreepayments.api.models;

public class PayPalRequest {
    private final String amount;

    public PayPalRequest(String amount) {
        this.amount = amount;
    }

    /**
     * This and intent keep nothing, unlike Braintree.
     */
    public PayPalRequest currencyCode(String currencyCode) {
        return this;
    }

    public PayPalRequest intent(String intent) {
        return this;
    }

    public String getAmount() {
        return amount;
    }
}

// Stand-in for Braintree 3.x PaymentMethodNonce (see BraintreeFragment).
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    private final String nonce;
    private final String description;

    public PaymentMethodNonce(String nonce, String description) {
        this.nonce = nonce;
        this.description = description;
    }

    public String getNonce() {
        return nonce;
    }

    public String getDescription() {
        return description;
    }
}

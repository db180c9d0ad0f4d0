// Stand-in for Braintree 3.x PayPal (see BraintreeFragment).
package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalRequest;

public class PayPal {
    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        // No PayPal screen opens here.
        fragment.pay(request.getAmount());
    }
}

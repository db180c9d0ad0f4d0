// Stand-in for Braintree 3.x BraintreeErrorListener (see BraintreeFragment).
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener {
    void onError(Exception error);
}

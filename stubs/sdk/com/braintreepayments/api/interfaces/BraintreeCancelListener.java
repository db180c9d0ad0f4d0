// Stand-in for Braintree 3.x BraintreeCancelListener (see BraintreeFragment).
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener {
    void onCancel(int requestCode);
}

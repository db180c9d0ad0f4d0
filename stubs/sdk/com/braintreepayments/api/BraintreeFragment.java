// Stand-in for Braintree 3.x (com.braintreepayments.api): only the members the SDK calls. A PayPal
// payment is cancelled unless a test calls setNextNonce; then the nonce is handed to the listener.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class BraintreeFragment {
    private static String nextNonce;
    private PaymentMethodNonceCreatedListener nonceListener;
    private BraintreeCancelListener cancelListener;

    /** Test hook: the next PayPal payment returns this nonce instead of being cancelled. */
    public static void setNextNonce(String nonce) {
        nextNonce = nonce;
    }

    public static BraintreeFragment newInstance(FragmentActivity activity, String authorization) throws InvalidArgumentException {
        // Only an empty authorization is rejected here; Braintree also rejects one that is neither
        // a tokenization key nor a client token.
        if (TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("authorization is empty");
        }
        return new BraintreeFragment();
    }

    /**
     * Error listeners are never kept, so no error reaches a BraintreeErrorListener as it can in
     * Braintree.
     */
    public void addListener(Object listener) {
        if (listener instanceof PaymentMethodNonceCreatedListener) {
            nonceListener = (PaymentMethodNonceCreatedListener) listener;
        }
        if (listener instanceof BraintreeCancelListener) {
            cancelListener = (BraintreeCancelListener) listener;
        }
    }

    void pay(String amount) {
        String nonce = nextNonce;
        nextNonce = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nonce == null) {
                cancelListener.onCancel(13591);
            } else {
                nonceListener.onPaymentMethodNonceCreated(new PaymentMethodNonce(nonce, "PayPal " + amount));
            }
        });
    }
}

/*
 * A presenter contract with two steps: first set up a server order, then submit the PayPal nonce
 * for it.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.base.VoidCallback;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;

public interface PayPalPresenter extends VoidCallback {

    void requestPayPalInit(PaymentInfo paymentInfo);
    void requestPayment(String methodNonce,String orderId);
}

/*
 * Abstracts the two server calls of the PayPal flow: creating an order, which yields the Braintree
 * token and the order id, and then submitting the nonce. Each result is delivered through an
 * RxJava Observer.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface PayPalDataSource {

    void requestPayPalOrder(PaymentInfo paymentInfo, Observer<ResultContent<ResultPayPalInit>> observer);
    void sendPayment(String methodNonce,String orderId,String uid,Observer<ResultContent<JSONObject>> observer);
}

/*
 * Sends both calls through the shared RetrofitUtils instance, with request bodies built by the
 * RequestBuilder instance. The caller's observer is passed through unchanged, so this class adds
 * no handling of its own.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;

import io.reactivex.Observer;

import org.json.JSONObject;

public class PayPalRemoteDataSource implements PayPalDataSource {

    @Override
    public void requestPayPalOrder(PaymentInfo paymentInfo, Observer<ResultContent<ResultPayPalInit>> observer) {
        RetrofitUtils.getInstance().payPalOrder(RequestBuilder.getInstance().buildPayPalOrderRequest(paymentInfo), observer);
    }

    @Override
    public void sendPayment(String methodNonce, String orderId, String uid, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().payPalPay(RequestBuilder.getInstance().buildPayPalPayRequest(methodNonce,orderId,uid), observer);
    }
}

/*
 * Connects a PayPalView to a PayPalDataSource. The constructor hands itself to the view through
 * accept before any request is made. Both requests subscribe an anonymous Observer. A response
 * code of "00000" counts as success, any other code passes the server's responseMsg to
 * onPayFailed, and a transport error reports "other pay failed". The methods run, onSubscribe and
 * onComplete do nothing, so no Disposable is kept.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.utils.FqLogger;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class PayPalPresenterImpl implements PayPalPresenter {

    private PayPalView view;

    private PayPalDataSource dataSource;

    public PayPalPresenterImpl(PayPalView view, PayPalDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        // The view receives the presenter here, which is how PayPalActivity's presenter field gets
        // set.
        view.accept(this);
    }

    @Override
    public void run() {

    }

    @Override
    public void requestPayPalInit(PaymentInfo paymentInfo) {
        dataSource.requestPayPalOrder(paymentInfo, new Observer<ResultContent<ResultPayPalInit>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultPayPalInit> resultContent) {
                FqLogger.logInfo("PayPalPresenter", "payPalInit onNext: " + new Gson().toJson(resultContent));
                // Calling equals on the literal means that a null response code takes the failure
                // branch instead of throwing.
                if ("00000".equals(resultContent.getHead().getResponseCode())) {
                    view.onPayPalInit(resultContent.getBody());
                }else {
                    view.onPayFailed(resultContent.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onPayFailed("other pay failed");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void requestPayment(String methodNonce, String orderId) {
        // The uid is read from the view at call time, and is empty when the view holds no payment
        // info.
        dataSource.sendPayment(methodNonce,orderId, view.getUid(), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                FqLogger.logInfo("PayPalPresenter", "payPalPay onNext: " + new Gson().toJson(jsonObjectResultContent));
                if ("00000".equals(jsonObjectResultContent.getHead().getResponseCode())) {
                    view.onPaySuccess();
                }else {
                    view.onPayFailed(jsonObjectResultContent.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onPayFailed("other pay failed");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}

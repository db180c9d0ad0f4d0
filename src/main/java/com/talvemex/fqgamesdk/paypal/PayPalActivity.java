/*
 * Runs a one-time PayPal payment through the Braintree SDK, with PayPalPresenterImpl handling the
 * server calls. onCreate reads a PaymentInfo from the intent, checks its required fields, builds
 * the presenter, shows a loading dialog and asks the server to create an order. onPayPalInit uses
 * the returned token to start Braintree's PayPal flow, and a created nonce is sent back through
 * the presenter together with the server order id. Every outcome ends in onPaySuccess or
 * onPayFailed, which notify the static FqGameHandler.payCallback, dismiss the dialog and finish
 * the activity.
 */
package com.talvemex.fqgamesdk.paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FqLogger;
import com.talvemex.fqgamesdk.utils.SoftKeyboardFixer;
import com.talvemex.fqgamesdk.utils.ToastHelper;
import com.talvemex.fqgamesdk.view.LoadingDialog;

public class PayPalActivity extends BaseActivity implements PayPalView{

    /**
     * Assigned only through accept and attachPresenter while PayPalPresenterImpl is being
     * constructed, then read by the nonce listener in onPayPalInit.
     */
    private PayPalPresenter presenter;
    private LoadingDialog loadingDialog;
    private PaymentInfo paymentInfo;


    /**
     * If the bill number, amount or uid is empty, this reports a failure and finishes the
     * activity, so onCreate must check isFinishing before it goes on.
     */
    private void validatePaymentInfo() {
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo()) || TextUtils.isEmpty(paymentInfo.getOrderAmount())
                || TextUtils.isEmpty(paymentInfo.getUid())
        ) {
            showToast(AppUtils.getStringRes(AppUtils.getResourceId("fill_in_completely", "string")));
            onPayFailed(AppUtils.getStringRes(AppUtils.getResourceId("fill_in_completely", "string")));
            finish();
        }
    }


    @Override
    public void onPayFailed(String msg) {
        ToastHelper.showShortToast(msg);
        // The callback is static and may not have been registered by the game, so it is
        // null-checked before use.
        ICallBack<String> payCallback = FqGameHandler.payCallback;
        if (null != payCallback) {
            payCallback.onFail(msg);
        }
        // may be called from validatePaymentInfo before the dialog is created
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public String getUid() {
        // The presenter calls this when it builds the payment request; it returns an empty string
        // when no payment info was read.
        return paymentInfo != null ? paymentInfo.getUid() : "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_pay_pal", "layout"));
        paymentInfo = getIntent().getParcelableExtra("paymentInfo");
        validatePaymentInfo();
        // Returning here stops validatePaymentInfo's failure path from still sending an order
        // request with incomplete data.
        if (isFinishing()) {
            return;
        }
        PayPalRemoteDataSource dataSource = new PayPalRemoteDataSource();
        // The constructor calls accept, which stores the presenter in the field. The nonce
        // listener later uses that field, so it is set even though only a local is kept here.
        PayPalPresenterImpl presenter = new PayPalPresenterImpl(this, dataSource);
        presenter.run();
        // The dialog is created before the order request, so it is already set when the success or
        // failure callbacks dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        presenter.requestPayPalInit(paymentInfo);
        SoftKeyboardFixer.assistActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the back button never closes this screen, and
        // the flow finishes through onPaySuccess or onPayFailed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPaySuccess() {
        String paySuccess = AppUtils.getStringRes(AppUtils.getResourceId("pay_success", "string"));
        ToastHelper.showShortToast(paySuccess);
        ICallBack<String> payCallback = FqGameHandler.payCallback;
        if (null != payCallback) {
            payCallback.onSuccess(paySuccess);
        }
        // Not null-checked: this is reached only after a successful payment request, and by then
        // onCreate has created the dialog.
        loadingDialog.dismiss();
        finish();
    }

    @Override
    public void accept(PayPalPresenter presenter) {
        attachPresenter(presenter);
    }

    /**
     * The extra key must match the one that onCreate passes to getParcelableExtra, or paymentInfo
     * would be null.
     */
    public static Intent createIntent(Activity activity,PaymentInfo paymentInfo) {
        Intent intent = new Intent(activity, PayPalActivity.class);
        intent.putExtra("paymentInfo", paymentInfo);
        return intent;
    }

    public void attachPresenter(PayPalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPayPalInit(final ResultPayPalInit result) {
        try {
            // newInstance throws InvalidArgumentException for a token it cannot use, which the
            // catch below turns into a failure.
            BraintreeFragment braintreeFragment = BraintreeFragment.newInstance(this, result.getBraintreeToken());
            braintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    FqLogger.logInfo("PayPalActivity", "onPaymentMethodNonceCreated: " + paymentMethodNonce.getDescription());
                    FqLogger.logInfo("PayPalActivity", "onPaymentMethodNonceCreated: " + paymentMethodNonce.getNonce());
                    // The order id comes from the init result that the listener captures, so the
                    // nonce is always sent for the order that this token belongs to.
                    presenter.requestPayment(paymentMethodNonce.getNonce(), result.getOrderId());
                }
            });

            braintreeFragment.addListener(new BraintreeCancelListener() {
                @Override
                public void onCancel(int requestCode) {
                    FqLogger.logInfo("PayPalActivity", "onCancel: " + requestCode);
                    // A cancel by the user is reported to the game as a failure, with a fixed
                    // message.
                    onPayFailed("user cancel pay");
                }
            });
            braintreeFragment.addListener(new BraintreeErrorListener() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    FqLogger.logInfo("PayPalActivity", "onError: "+e);
                    onPayFailed("other pay failed");
                }
            });
            // The amount string is passed as it stands, with the currency fixed to USD and the
            // request intent set to "sale".
            PayPal.requestOneTimePayment(braintreeFragment, new PayPalRequest(paymentInfo.getOrderAmount())
            .currencyCode("USD").intent("sale"));

        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            onPayFailed("other pay failed");
        }

    }

    public void showToast(String message) {
        ToastHelper.showShortToast(message);
    }
}

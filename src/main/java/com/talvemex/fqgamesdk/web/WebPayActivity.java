/*
 * Runs a web payment page for the order passed in the intent and reports the outcome through
 * FqGameHandler.payCallback. onCreate checks the PaymentInfo, appends order and device fields to
 * the payment address as query parameters, and loads the result in a JavaScript-enabled WebView.
 * The WebView client watches navigations: a success-page URL sets payConfirmed, and a URL
 * containing the localized return text ends the flow through onReturnFromPay, as the close-button
 * dialog also does. Depending on the package name, a confirmed payment is either accepted at once
 * or checked by polling the server until it reports a final status.
 */
package com.talvemex.fqgamesdk.web;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayResultBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastHelper;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.SoftKeyboardFixer;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.FqLogger;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.talvemex.fqgamesdk.view.PayOutTipsDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WebPayActivity extends BaseActivity {

    private Button closeButton;
    private WebView payWebView;
    private PaymentInfo paymentInfo;
    private String paymentAddress;
    private boolean payConfirmed = false;
    private LoadingDialog loadingDialog;
    /**
     * True only when the app's package name equals the one tested in onCreate; it selects
     * server-side checking in onReturnFromPay.
     */
    private boolean isWyqdbPackage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("fragment_web_pay", "layout"));
        closeButton = findViewById(AppUtils.getIdByName("close_btn"));
        payWebView = findViewById(AppUtils.getIdByName("pay_wv"));
        paymentInfo = getIntent().getParcelableExtra("paymentInfo");
        paymentAddress = getIntent().getStringExtra("paymentAddress");
        checkPaymentInfo();
        closeButton.setOnClickListener((view) -> {
            showExitTipsDialog();
        });
        // buildPayUrl must run before initWebView, which loads paymentAddress as built here.
        buildPayUrl();
        initWebView();
        isWyqdbPackage = getPackageName().equals("com.funqueue.android.wyqdb");
        SoftKeyboardFixer.assistActivity(this);
    }


    private void initWebView() {
        WebSettings settings = payWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        payWebView.requestFocus(View.FOCUS_DOWN);
        payWebView.loadUrl(paymentAddress);

        payWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Tested before the return check, so a single URL that carries both marks the
                // payment confirmed before the flow ends.
                if (url.contains("p/ok.html")) {
                    payConfirmed = true;
                }
                String returnContent = AppUtils.getStringRes(AppUtils.getResourceId("return_game", "string"));
                // Matches the localized return_game text either as is or lowercased; returning
                // true stops the WebView from loading that URL.
                if (url.contains(returnContent) || url.contains(returnContent.toLowerCase())) {
                    onReturnFromPay();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void checkPaymentInfo() {
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo()) || TextUtils.isEmpty(paymentInfo.getOrderAmount()) || TextUtils.isEmpty(paymentInfo.getUid())) {
            showToast(AppUtils.getStringRes(AppUtils.getResourceId("fill_in_completely", "string")));
            onPayFail(AppUtils.getStringRes(AppUtils.getResourceId("fill_in_completely", "string")));
            this.finish();
        }
    }


    private void checkPayResult() {
        // Queries the server by bill number; each response either settles the order or schedules
        // another check.
        RetrofitUtils.getInstance().checkPayResult(RequestBuilder.getInstance().buildCheckPayResultRequest(paymentInfo.getCpBillNo()), new Observer<ResultContent<ResultCheckPayResultBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckPayResultBody> resultContent) {
                FqLogger.logError("WebActivity", "checkPayResult resultContent: " + resultContent.toString());
                if ("00000".equals(resultContent.getHead().getResponseCode())) {
                    String status = resultContent.getBody().getStatus();
                    String orderAmount = resultContent.getBody().getOrderAmount();
                    // Status "1" is final. Any other status triggers a retry 5000 ms later, with
                    // no limit on the number of attempts.
                    if (status.equals("1")) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Amounts are compared as exact strings, so "10" and "10.00" count as
                        // different and take the failure branch.
                        if (orderAmount.equals(paymentInfo.getOrderAmount())) {
                            FqLogger.logInfo("WebActivity", "pay success");
                            onPaySuccess();
                        } else {
                            FqLogger.logError("WebActivity", "pay fail:order amount different");
                            onPayFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_error_tips", "string")));
                        }

                    } else {
                        FqLogger.logInfo("WebActivity", "keep checking");
                        // Waits 5000 ms, then issues the check again on the UI thread.
                        new Handler().postDelayed(() -> WebPayActivity.this.runOnUiThread(() -> checkPayResult()), 5000);
                    }
                } else {
                    FqLogger.logError("WebActivity", "checkPayResult fail: code = " + resultContent.getHead().getResponseCode());
                    FqLogger.logError("WebActivity", "checkPayResult fail: msg = " + resultContent.getHead().getResponseMsg());
                    // A response code other than "00000" closes the page without calling
                    // payCallback.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    WebPayActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                FqLogger.logError("WebActivity", "checkPayResult throwable: " + t.getMessage());
                WebPayActivity.this.finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void onReturnFromPay() {
        // If no confirmation URL was seen earlier, leaving the page counts as a cancel.
        if (payConfirmed) {
            if (isWyqdbPackage) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                checkPayResult();
            } else {
                onPaySuccess();
            }
        } else {
            onPayFail("user cancel pay");
        }
    }

    private void buildPayUrl() {
        // Falls back to androidId when deviceId is empty: with deviceId "", the androidId value is
        // sent as imei.
        String imei = SdkConfig.deviceId.isEmpty() ? SdkConfig.androidId : SdkConfig.deviceId;
        paymentAddress += ("?adId=" + SdkConfig.adId
                + "&uid=" + SdkConfig.uid
                + "&roleId=" + paymentInfo.getRoleId()
                + "&roleName=" + paymentInfo.getRoleName()
                + "&serverId=" + paymentInfo.getServerId()
                + "&cpBillNo=" + paymentInfo.getCpBillNo()
                + "&orderAmount=" + paymentInfo.getOrderAmount()
                + "&subject=" + paymentInfo.getSubject()
                + "&imei=" + imei);
    }

    public void showExitTipsDialog() {
        // Confirming the exit dialog ends the flow the same way as the return URL, so a confirmed
        // payment is still reported.
        PayOutTipsDialog payOutTipsDialog = new PayOutTipsDialog(this, () -> {
            onReturnFromPay();
        });
        payOutTipsDialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow the back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This leaves the close button and the return URL as the only ways out of the page.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPaySuccess() {
        String result = AppUtils.getStringRes(AppUtils.getResourceId("pay_success", "string"));
        ToastHelper.showShortToast(result);//充值成功
        // Formats the current local time for the purchase log entry.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String date = formatter.format(curDate);
        // orderAmount must parse as a double here, and the currency is always recorded as USD.
        FqGameHandler.logPurchase(
                paymentInfo.getProductCode(),
                paymentInfo.getSubject(),
                "",
                "USD",
                paymentInfo.getSubject(),
                "",
                date,
                Double.parseDouble(paymentInfo.getOrderAmount()),
                getPackageName(),
                paymentInfo.getSubject(),
                paymentInfo.getProductCode(),
                "",
                ""
        );
        // The callback is read at call time and may be null; in that case only the toast shows the
        // result.
        ICallBack<String> payCallback = FqGameHandler.payCallback;
        if (payCallback != null) {
            payCallback.onSuccess(result);
        }
        WebPayActivity.this.finish();
    }

    /**
     * Every failure path shows the message, notifies the callback if one is set, and closes the
     * page.
     */
    public void onPayFail(String failMessage) {
        ToastHelper.showShortToast(failMessage);
        ICallBack<String> payCallback = FqGameHandler.payCallback;
        if (payCallback != null) {
            payCallback.onFail(failMessage);
        }
        WebPayActivity.this.finish();
    }

    public void showToast(String message) {
        ToastHelper.showShortToast(message);
    }

}

/*
 * Runs one Google Play Billing payment for the game SDK. pay checks the order info, builds and
 * connects a BillingClient, and asks the game server to create an order. It then either opens a
 * web address from the server's reply or looks up the Play product and launches the billing flow.
 * Play returns purchases to onPurchasesUpdated, which consumes one-time products or acknowledges
 * subscriptions, looks the product up again to send its price to the tracking helpers, and posts
 * the purchase token to the server. Every step reads state that pay sets on the lazily created
 * singleton, so pay must run first, and failures go through payFail.
 */
package com.talvemex.fqgamesdk.googleutils;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AdjustTracker;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.AppsFlyerUtils;
import com.talvemex.fqgamesdk.utils.FqLogger;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.TenjinHelper;
import com.talvemex.fqgamesdk.utils.ToastHelper;
import com.talvemex.fqgamesdk.view.ErrorTipsDialog;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Set as the client's PurchasesUpdatedListener in initialize, so Play delivers each purchase
 * result for the current client to onPurchasesUpdated.
 */
public class GooglePayUtils implements PurchasesUpdatedListener {
    private static final String TAG = "FQSDK_LOG";
    public static int ACTIVITY_RESULT_PURCHASE = 10001;
    private static GooglePayUtils instance;
    /**
     * Static, but assigned through this in pay. It is read by isPaymentInfoComplete, googlePayInit
     * and sendConsumePurchase, so it must be non-null before any of them runs.
     */
    private static PaymentInfo paymentInfo;
    private Activity activity;
    private BillingClient billingClient;
    private LoadingDialog loadingDialog;
    private ErrorTipsDialog errorTipsDialog;
    /**
     * True while the server's web page stands in for the Play flow. onResume uses it to close the
     * loading dialog and the client when the user comes back.
     */
    private boolean isJumpToWeb = false;
    /**
     * Taken from the server's create-order reply. It picks the product type for queries,
     * acknowledge versus consume, the offer token, where the price is read from, and the flag
     * passed to the server report.
     */
    private boolean isSub = false;
    /** Purchases being consumed or acknowledged and not yet reported; the client is released when none is left. */
    private int pendingPurchases;
    private static final boolean isSetupSuccess = false;
    private static final boolean isPaymentInfoComplete = true;


    /**
     * Creates the single instance on first call. All payment state lives on it, so each pay call
     * overwrites the fields of the one before.
     */
    public static GooglePayUtils getInstance() {
        if (instance == null) instance = new GooglePayUtils();
        return instance;
    }


    /***1.isPaymentInfoComplete
     * Determine whether the payment information is complete
     * 判断支付信息是否完整*/
    private boolean isPaymentInfoComplete() {
        // All three fields must be non-empty as TextUtils.isEmpty sees them. On failure the tip
        // passed to payFail is empty, so the user sees only the toast and no error dialog, while
        // the game callback still gets onFail.
        if (!TextUtils.isEmpty(paymentInfo.getCpBillNo())
                && !TextUtils.isEmpty(paymentInfo.getOrderAmount())
                && !TextUtils.isEmpty(paymentInfo.getUid())) {
            return true;
        } else {
            ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("fill_in_completely", "string")));
            payFail(AppUtils.getStringRes(AppUtils.getResourceId("fill_in_completely", "string")), "");
            return false;
        }
    }


    /***2.initialize
     * Build startup client
     * 构建启动客户端 */
    public void initialize() {
        // Enabling pending purchases for one-time products lets Play return purchases that are not
        // yet paid. Auto reconnection leaves disconnects to the library, and setListener(this)
        // routes purchase results here.
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .setListener(this)
                .build();
        // Each pay builds a fresh client, so the counter of purchases awaiting report starts again
        // at zero with it.
        pendingPurchases = 0;
        // startConnection is asynchronous. The server order is created only once setup reports OK,
        // so a failed connection never creates an order.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                FqLogger.logError(TAG, "Google Pay init: " + billingResult.getResponseCode());
                // When the payment request setting is successful, execute
                // 支付请求设置成功时执行
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    googlePayInit();
                } else {
                    // A non-empty tip carrying the response code and debug message makes payFail
                    // show the error dialog as well as calling onFail.
                    payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")),
                            "initialize ResponseCode = " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Automatic service reconnection is enabled on the client, so only log here.
                FqLogger.logError(TAG, "Billing Service Disconnected, waiting for auto reconnect");
            }
        });
    }


    /***3.googlePayInit
     * Google payment request
     * Google支付请求 */
    private void googlePayInit() {
        // The create-order request is built from paymentInfo, and the reply arrives in this
        // Observer's onNext or onError.
        RetrofitUtils.getInstance().googleCreatePay(RequestBuilder.getInstance().buildGooglePayOrderRequest(paymentInfo),
                new Observer<ResultContent<ResultGooglePayCreatBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultContent<ResultGooglePayCreatBody> resultGooglePayCreatBody) {
                        FqLogger.logError("FQSDK_LOG GP测试", "resultGooglePayCreatBody: " + resultGooglePayCreatBody.toString());
                        String address = resultGooglePayCreatBody.getBody().getAddress();
                        isSub = (resultGooglePayCreatBody.getBody().getIsSub() == 1);
                        // Routing example: an empty address with isSub false goes to Play as a
                        // one-time product. A non-empty address with isSub false opens the web
                        // page. Any subscription goes to Play even when an address is given.
                        if (address == null || address.isEmpty() || isSub) {
                            isJumpToWeb = false;
                            // The flow goes on only when the head code equals "00000". Any other
                            // code fails with the server's code and message as the tip.
                            if ("00000".equals(resultGooglePayCreatBody.getHead().getResponseCode())) {
                                JsonObject product = resultGooglePayCreatBody.getBody().getProduct();
                                String orderId = resultGooglePayCreatBody.getBody().getOrderId();
                                // String.valueOf on a JSON element gives its JSON text, which for
                                // a string keeps the quotes. For example, "gem_pack" becomes
                                // "\"gem_pack\"", and replace strips it back to gem_pack.
                                String productId = String.valueOf(product.get("productId")).replace("\"", "");
                                FqLogger.logError(TAG + " GP测试", "开始支付 orderId: " + orderId);
                                queryProductDetails(productId, orderId, null, true);
                            } else {
                                payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")),
                                        "googlePayInit ResponseCode = " + resultGooglePayCreatBody.getHead().getResponseCode() + "  "
                                                + resultGooglePayCreatBody.getHead().getResponseMsg());
                            }
                        } else {
                            isJumpToWeb = true;
                            // The loading dialog stays up here; onResume dismisses it when the
                            // user returns from the browser.
                            AppUtils.openUrl(activity, address);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        FqLogger.logError(TAG + " GP测试", "throwable: " + e.getMessage());
                        // Network or parse errors reach payFail with the exception message as the
                        // tip, so the error dialog is shown.
                        payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**Crawl product
     * @param productId product to query
     * @param payload passed on to googlePay as profile id
     * @param purchase purchase to report when not starting a payment
     * @param isGooglePay isGooglePayInit*/
    private void queryProductDetails(String productId, String payload,
                                     Purchase purchase, boolean isGooglePay) {
        List<QueryProductDetailsParams.Product> products =
                new ArrayList<>();
        // The type must match how the product is set up in Play. A mismatch comes back as an empty
        // list and is handled as a failure below.
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(isSub ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP)
                .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();
        // One query serves two paths. With isGooglePay true it starts the billing flow; with false
        // it passes the details and the given purchase to sendConsumePurchase for reporting.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (result, productDetailsResult) -> {
            FqLogger.logInfo(TAG, "queryProductDetailsAsync billingResult:" + result.getResponseCode() + "  " + result.getDebugMessage());
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                if (productDetailsList.isEmpty()) {
                    // An OK code with no details means the product id was not found for this type.
                    // The unfetched list is put into the tip to show which id failed.
                    String responseWhenListEmpty = "googlePay productDetailsList is empty, unfetched=" + productDetailsResult.getUnfetchedProductList();
                    payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_request_fail", "string")), responseWhenListEmpty);
                } else {
                    // Only one product is queried, so each returned detail leads to its own launch
                    // or report.
                    for (int i = 0; i < productDetailsList.size(); i++) {
                        ProductDetails productDetails = productDetailsList.get(i);
                        if (isGooglePay) {
                            googlePay(productDetails, payload);
                        } else {
                            sendConsumePurchase(productDetails, purchase);
                        }
                    }
                }
            } else {
                payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_request_fail", "string")),
                        "googlePay ResponseCode = " + result.getResponseCode() + "  " + result.getDebugMessage());
            }
        });
    }


    /***5.googlePay
     * @param productDetails get productDetailsList from queryProductDetails
     * @param profileId payload Usually orderId*/
    private void googlePay(ProductDetails productDetails, String profileId) {
        FqLogger.logError("FQSDK_LOG GP支付", "googlePay: " + productDetails.getProductId());
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // Subscriptions need an offer token in the billing flow, and the first offer listed for
        // the product is used.
        if (isSub) {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                    .build());
        } else {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build());
        }
        // The account id is the SDK uid and the profile id is the server order id. Both come back
        // in the purchase's account identifiers, which sendToServer sends to the server.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(SdkConfig.uid)
                .setObfuscatedProfileId(profileId)
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // launchBillingFlow returns at once. The purchase outcome arrives later in
        // onPurchasesUpdated, and the launch code here is only passed to the checkout log as a
        // success flag.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        int launchBillingFlowCode = billingResult.getResponseCode();
        // The price is converted from micros, e.g. 4990000 / 1000000f = 4.99f, then "4.99", then
        // 4.99 as a double. For subscriptions the one-time offer details are null, so this call
        // throws and only the log line runs, with no effect on the billing flow.
        try {
            FqGameHandler.logInitiatedCheckout(productDetails.getProductId(), productDetails.getTitle(), productDetails.getProductType(), productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode(),
                    productDetails.getDescription(), productDetails.getTitle(), 1, (launchBillingFlowCode == BillingClient.BillingResponseCode.OK),
                    new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis())), Double.parseDouble(String.valueOf(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000f)));
        } catch (Exception e) {
            FqLogger.logErrorMessage("发起结账事件报错");
        }
    }


    /***6.onPurchasesUpdated
     * Get the result of this payment-pay, list-product detail
     * 获取本次支付结果-product detail*/
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        FqLogger.logError("FQSDK_LOG GP", "onPurchasesUpdated " + billingResult.getResponseCode());
        // The purchase list is only iterated on OK. Each purchase is consumed or acknowledged,
        // then reported separately.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                consumePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Play reports that an earlier purchase of this product was never consumed.
            // queryHistory consumes and reports it, recovering that order instead of failing.
            queryHistory();
        } else {
            // Every other code, user cancellation included, reaches payFail with an empty tip. The
            // game gets onFail but no error dialog is shown.
            payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_request_fail", "string")), "");
        }
    }


    /***7.queryHistory
     * Query History
     * 订单数据异常,补发
     * query/history*/
    private void queryHistory(){
        FqLogger.logError(TAG, " Pay 补单消耗 ");
        // This returns the purchases Play still lists as owned for the current type. Each one goes
        // through consumePurchase, the same as a new purchase.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(isSub ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP)
                        .build(),
                (billingResult, list) -> {
                    for (Purchase purchase:list) {
                        FqLogger.logError(TAG, " Pay queryHistory 补单:"+purchase.getOrderId());
                        consumePurchase(purchase);
                    }
                }
        );
    }

    /***8.consumePurchase
     * Consumption
     * 消耗 or acknowledgePurchase*/
    public void consumePurchase(Purchase purchase) {
        FqLogger.logError(TAG, " Pay consumePurchase 开始消费: "+purchase.getOrderId());
        // Subscriptions are acknowledged rather than consumed, so they stay owned. Only purchased,
        // unacknowledged ones are handled; any others are neither counted nor reported.
        if (isSub) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                // The counter goes up before the async call and down in sendConsumePurchase after
                // the report. The client therefore stays open while any purchase is still in
                // flight.
                pendingPurchases++;
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> {
                    FqLogger.logError(TAG, "Pay acknowledgePurchase: " + result.getResponseCode());
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // With isGooglePay false the looked-up details reach sendConsumePurchase
                        // with this purchase. The empty payload is not used on that path.
                        queryProductDetails(purchase.getProducts().get(0), "", purchase, false);
                    } else {
                        payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")),
                                "consumePurchase ResponseCode = " + result.getResponseCode() + "  " + result.getDebugMessage());
                    }
                });
            }
        } else {
            // Consuming a one-time product removes it from the owned list, so it can be bought
            // again and will not come back as ITEM_ALREADY_OWNED.
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            pendingPurchases++;
            billingClient.consumeAsync(consumeParams, (result, s) -> {
                FqLogger.logError(TAG, "Pay consumeAsync: " + result.getResponseCode());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails(purchase.getProducts().get(0), "", purchase, false);
                } else {
                    payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")),
                            "consumePurchase ResponseCode = " + result.getResponseCode() + "  " + result.getDebugMessage());
                }
            });
        }
    }


    /***9.sendConsumePurchase
     * Report data
     * 上报数据*/
    private void sendConsumePurchase(ProductDetails productDetails, Purchase purchase) {
        try {
            FqLogger.logInfo(TAG, "上报消耗成功 " + productDetails.getTitle());
            String priceCurrencyCode, priceAmount;
            // Subscription prices come from the first pricing phase of the first offer; other
            // products use the one-time offer. Both are converted from micros the same way as in
            // googlePay.
            if (isSub && productDetails.getSubscriptionOfferDetails() != null) {
                priceCurrencyCode = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                priceAmount = String.valueOf(productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f);
            } else {
                priceCurrencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                priceAmount = String.valueOf(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000f);
            }

            // Each tracking helper gets the same parsed amount and currency, and any exception
            // from them is caught below.
            AdjustTracker.trackRecharge(Double.parseDouble(priceAmount), priceCurrencyCode);
            AppsFlyerUtils.logPurchaseEvent(paymentInfo, priceAmount, priceCurrencyCode);
            TenjinHelper.trackRecharge(purchase, Double.parseDouble(priceAmount), priceCurrencyCode);
            FqGameHandler.logPurchase(productDetails.getProductId(), productDetails.getTitle(), productDetails.getProductType(), priceCurrencyCode,
                    productDetails.getDescription(), productDetails.getTitle(), new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()))
                    , Double.parseDouble(priceAmount),
                    purchase.getPackageName(), productDetails.getTitle(), productDetails.getProductId(), "", "");
        } catch (Exception e) {
            FqLogger.logErrorMessage("购物事件报错" + e);
            e.printStackTrace();
        }
        // This call sits after the catch, so an exception from a tracking call above does not
        // skip the server report.
        sendToServer(purchase);

        // The billing client is released once the last pending purchase is reported. The server
        // reply arrives through Retrofit and does not need it.
        if (--pendingPurchases <= 0 && billingClient != null) {
            // With two purchases in one update the counter goes 2, then 1, then 0, so only the
            // second report ends the connection. The next pay builds a new client in initialize.
            billingClient.endConnection();
            billingClient = null;
        }
    }


    /***10.sendToServer
     * 11.Pay successful
     * To server*/
    private void sendToServer(Purchase purchase) {
        RetrofitUtils.getInstance().googleConsume(isSub,
                RequestBuilder.getInstance().buildGoogleConsumeRequest(purchase.getProducts().get(0), purchase.getPurchaseToken()
                        , purchase.getPackageName(), purchase.getAccountIdentifiers().getObfuscatedProfileId(), purchase.getAccountIdentifiers().getObfuscatedAccountId())
                , new Observer<ResultContent<ReqGoogleConsumeBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<ReqGoogleConsumeBody> consumeResult) {
                        // Only this branch calls onSuccess and dismisses the dialog. Each purchase
                        // reported gives its own onSuccess, so two purchases in one update give
                        // two callbacks.
                        if (consumeResult.getHead().getResponseCode().equals("00000")) {
                            FqLogger.logError(TAG, "sendToServer Success");
                            if (FqGameHandler.payCallback != null) {
                                FqGameHandler.payCallback.onSuccess(AppUtils.getStringRes(AppUtils.getResourceId("pay_success", "string")));
                            }
                            loadingDialog.dismiss();
                        } else {
                            // The server's code and message become the tip, and payFail also ends
                            // the client if it is still set.
                            payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")),
                                    "sendToServer ResponseCode = " + consumeResult.getHead().getResponseCode() + "  " + consumeResult.getHead().getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")), throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**lifecycle
     * onResume*/
    public void onResume(Activity activity) {
        // This only acts after the web redirect. No Play purchase follows in that case, so the
        // dialog is closed and the client released.
        if (isJumpToWeb) {
            isJumpToWeb = false;
            loadingDialog.dismiss();
            if (billingClient != null) {
                billingClient.endConnection();
                billingClient = null;
            }
        }
    }


    /**pay
     * @param activity activity that starts the payment
     * @param paymentInfo paymentInfo*/
    public void pay(Activity activity, PaymentInfo paymentInfo) {
        // A new loading dialog is shown before validation, so the dismiss in payFail always has
        // the dialog of the current payment.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        this.paymentInfo = paymentInfo;
        this.activity = activity;
        // initialize runs only on complete info. Incomplete info has already gone through payFail
        // inside the check.
        if (isPaymentInfoComplete()) initialize();
    }

    /**payFail
     * @param failMessage Return to game
     * @param tip Show error-dialog
     * <p>
     * Pay fail setting, Will return to game and show error-dialog
     * 支付失败设置,会根据每种判断回传游戏方并显示错误弹窗
     */
    public void payFail(String failMessage, String tip) {
        // The game callback fires first, then the dialog is dismissed. The error dialog appears
        // only for a non-empty tip, so tip must be non-null.
        if (FqGameHandler.payCallback != null) {
            FqGameHandler.payCallback.onFail(failMessage);
        }

        loadingDialog.dismiss();

        if (!tip.isEmpty() )  {
            // runOnUiThread creates the dialog on the UI thread whichever thread payFail is called
            // from, billing or Retrofit callbacks included.
            activity.runOnUiThread(() ->showErrorTips(tip));
        }

        // Setting the field to null tells onResume and sendConsumePurchase that the client is
        // already gone, so it is ended only once.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /** showErrorTips
     * @param tip Show tip error-dialog*/
    private void showErrorTips(String tip) {
        // A new dialog is created for each tip, and the field keeps only the latest one.
        errorTipsDialog = new ErrorTipsDialog(activity,tip);
        errorTipsDialog.show();
    }
}

/*
 * Runs a Xiaomi in-app purchase as a chain of asynchronous callbacks, each step starting the next
 * only on success. The chain is pay, initialize, miPayInit, queryProductDetails and miPay, and the
 * billing listener then takes it on through onPurchasesUpdated, consumePurchase,
 * queryProductDetails again, sendConsumePurchase and sendToServer. Any failure goes to payFail,
 * which notifies the game callback, closes the loading dialog and ends the billing connection. The
 * steps share the activity, the loading dialog, the billing client, a purchase counter and the
 * static payment info that the current pay() stored.
 */
package com.talvemex.fqgamesdk.miutils;

import android.app.Activity;
import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.req.ReqMiConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultMiPayCreatBody;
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
import com.xiaomi.billingclient.api.BillingClient;
import com.xiaomi.billingclient.api.BillingClientStateListener;
import com.xiaomi.billingclient.api.BillingFlowParams;
import com.xiaomi.billingclient.api.BillingResult;
import com.xiaomi.billingclient.api.Purchase;
import com.xiaomi.billingclient.api.PurchasesUpdatedListener;
import com.xiaomi.billingclient.api.SkuDetails;
import com.xiaomi.billingclient.api.SkuDetailsParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Singleton that runs one Xiaomi in-app payment at a time: pay() connects the billing client, the
 * server creates an order, the product is looked up and bought, and the purchase is consumed,
 * reported to the trackers and confirmed with the server, after which the client is released once
 * no other purchase of the same update or history replay is still on its way.
 */
public class MiPayUtils implements PurchasesUpdatedListener {
    /**
     * Created lazily by getInstance and reused afterwards, so the fields below carry state from
     * one payment to the next.
     */
    private static MiPayUtils instance;
    private Activity activity;
    private BillingClient billingClient;
    /**
     * Static and overwritten by every pay() call; it is read again when the order is created and
     * when the AppsFlyer purchase event is logged, including for purchases replayed from history.
     */
    private static PaymentInfo paymentInfo;
    private ErrorTipsDialog errorTipsDialog;
    private LoadingDialog loadingDialog;
    /**
     * Set when the server answers with a web address instead of an order; onResume uses it to
     * close the payment once the user comes back.
     */
    private boolean isJumpToWeb = false;
    /** Purchases being consumed and not yet reported; the client is released when none is left. */
    private int pendingPurchases;

    public static MiPayUtils getInstance() {
        if (instance == null) {
            instance = new MiPayUtils();
        }
        return instance;
    }


    /**
     * Requires a bill number, an amount and a uid. With any of them empty it fails with an empty
     * log, so payFail shows no error dialog, and only the toast is seen.
     */
    private boolean isPaymentInfoComplete() {
	    if (TextUtils.isEmpty(paymentInfo.getCpBillNo()) || TextUtils.isEmpty(paymentInfo.getOrderAmount()) || TextUtils.isEmpty(paymentInfo.getUid())) {
		    ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("fill_in_completely", "string")));
		    payFail(AppUtils.getStringRes(AppUtils.getResourceId("fill_in_completely", "string")), "");
		    return false;
	    } else {
		    return true;
	    }
    }




    /**
     * Starts the purchase screen for one product; the purchase itself arrives later through
     * onPurchasesUpdated, because initialize registered this object as the listener.
     */
    private void  miPay(SkuDetails skuDetails, String orderId){
        FqLogger.logError("FQSDK_LOG MP支付" ,"miPay getSku: " + skuDetails.getSku());
        FqLogger.logError("FQSDK_LOG MP支付" ,"miPay getOfferIdToken: " + skuDetails.getOneTimePurchaseOfferDetails().getOfferIdToken());
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(SdkConfig.uid)
                .setObfuscatedProfileId(orderId)
                .setSkuDetails(skuDetails)
                .setOfferToken(skuDetails.getOneTimePurchaseOfferDetails().getOfferIdToken())
                .build();
        // The response code only says whether the flow was launched; the checkout event below
        // records it as success when it is 0.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
        int responseCode = billingResult.getResponseCode();
        try {
            String productId = skuDetails.getSku();
            String productName = skuDetails.getTitle();
            String productType = skuDetails.getType();
            String productSerial = "";
            String productSubProp = skuDetails.getDescription();
            String productCode = skuDetails.getTitle();
            String currentTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
            String price = "0";
            // The price is converted from micros, so 4990000 micros gives 4990000 / 1000000f =
            // 4.99 and the string "4.99"; without offer details the event is logged at price 0.
            if(skuDetails.getOneTimePurchaseOfferDetails()!=null){
                productSerial = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                price = String.valueOf(skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros()/1000000f);
            }
            FqGameHandler.logInitiatedCheckout(productId,productName,productType,productSerial,productSubProp,productCode,1,responseCode == 0,currentTime, Double.parseDouble(price));
        }catch (Exception e){
            FqLogger.logErrorMessage("发起结账事件报错: "+e.getMessage());
        }

    }

    /**
     * Asks the server to create an order for the stored payment info; the billing client must
     * already be connected, because the success path queries product details on it.
     */
    private void miPayInit() {
	    RetrofitUtils.getInstance().miCreatePay(RequestBuilder.getInstance().buildGooglePayRequest(paymentInfo), new Observer<ResultContent<ResultMiPayCreatBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultMiPayCreatBody> miNetContent) {
                FqLogger.logError("FQSDK_LOG MP测试", "resultMiPayCreatBody: " + miNetContent.toString());
                ResultMiPayCreatBody createGoogleBody = miNetContent.getBody();
                // A non-empty address sends the user to a web page instead of Xiaomi billing; the
                // loading dialog and the client stay open until onResume.
                String address = createGoogleBody.getAddress();
                if (address != null && !address.isEmpty()) {
                    isJumpToWeb = true;
                    AppUtils.openUrl(activity, address);
                } else {
                    isJumpToWeb = false;
                    // Only the head code "00000" counts as success; any other code fails with the
                    // server's code and message in the log.
                    if ("00000".equals(miNetContent.getHead().getResponseCode())) {
                        //start pay
                        JsonObject product = createGoogleBody.getProduct();
                        String oderId = createGoogleBody.getOrderId();
                        // Converting the JSON element to a string keeps its quotes, so a product
                        // id of gem_100 comes out as "gem_100" and the replace strips it to
                        // gem_100.
                        String productId = String.valueOf(product.get("productId")).replace("\"", "");
                        FqLogger.logError("FQSDK_LOG MP测试", "开始支付 orderId: " + oderId);
                        queryProductDetails(productId, oderId, null, true);
                    } else {
                        payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")), "miPayInit ResponseCode = " + miNetContent.getHead().getResponseCode() + "  " + miNetContent.getHead().getResponseMsg());
                    }
                }


            }

            @Override
            public void onError(Throwable e) {
                FqLogger.logError("FQSDK_LOG MP测试", "throwable: " + e.getMessage());
                payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")), e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    // iap 历史订单补发
    private void queryHistory() {
        FqLogger.logError("FQSDK_LOG", " Pay 补单消耗 ");
        // Replays every in-app purchase the client still reports as owned, each through
        // consumePurchase, so each one raises the pending count and is reported and confirmed like
        // a new purchase.
        billingClient.queryPurchasesAsync("inapp", (result, list) -> {
            for (Purchase purchase : list) {
                FqLogger.logError("FQSDK_LOG", " Pay queryHistory 补单:"+purchase.getOrderId());
                consumePurchase(purchase);
            }
        });
    }


    /**
     * Looks up one product and then either buys it (isPay true, with the server order id) or
     * reports a consumed purchase (isPay false, with the purchase). The same query serves both
     * paths.
     */
    private void queryProductDetails(String productId, String orderId, Purchase purchase, boolean isPay) {

        FqLogger.logErrorMessage("queryProductDetails productId=" + productId);
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");

        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    FqLogger.logInfoMessage("queryProductDetailsAsync billingResult:" + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                    // A response code of 0 counts as success; any other code fails the payment,
                    // which also ends the connection.
                    if (billingResult.getResponseCode() == 0) {
                        int size = skuDetailsList != null ? skuDetailsList.size() : 0;
                        // An empty or null list fails the payment, and the loop below then runs
                        // zero times.
                        if (size == 0) {
                            payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_request_fail", "string")), "miPay skuDetailsList is empty");
                        }
                        // Each returned detail is handled, so a list holding more than one entry
                        // would launch or report once per entry.
                        for (int i = 0; i < size; i++) {

                            SkuDetails skuDetails = skuDetailsList.get(i);
                            if (isPay) {
                                miPay(skuDetails, orderId);
                            } else {
                                sendConsumePurchase(skuDetails, purchase);
                            }
                        }

                    } else {
                        payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_request_fail", "string")), "miPay ResponseCode = " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                    }
                });

    }

    /**
     * Logs the purchase to Adjust, AppsFlyer, Tenjin and the game handler with the price in units,
     * then confirms it with the server and releases the client if this was the last pending
     * purchase.
     */
    private void sendConsumePurchase(SkuDetails skuDetails, Purchase purchase) {

        try {
            FqLogger.logInfoMessage("上报消耗成功 " + skuDetails.getTitle());
            String price = "";
            String type = "";
            if (skuDetails.getOneTimePurchaseOfferDetails() != null) {
                type = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                price = String.valueOf(skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000f);
            }
            // With no offer details the price stays empty, so Double.parseDouble throws and the
            // catch skips the remaining tracking; the server is told after the catch in any case.
            AdjustTracker.trackRecharge(Double.parseDouble(price),type);
            AppsFlyerUtils.logPurchaseEvent(paymentInfo, price, type);
            TenjinHelper.trackXiaomiRecharge(purchase, Double.parseDouble(price), type);
            String productId = skuDetails.getSku();
            String productName = skuDetails.getTitle();
            String productType = skuDetails.getType();
            String productSubProp = skuDetails.getDescription();
            String productCode = skuDetails.getTitle();
            String currentTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
            FqGameHandler.logPurchase(productId, productName, productType, type, productSubProp, productCode, currentTime, Double.parseDouble(price), purchase.getPackageName(), productCode, productId, "", "");
        } catch (Exception throwable) {
            FqLogger.logErrorMessage("购物事件报错" + throwable);
            throwable.printStackTrace();
        }
        // Called outside the try, so the server confirmation happens even when a tracking call
        // throws.
        sendToServer(purchase);

        // 如果销毁 sdk 购买之前 先释放资源
        if (--pendingPurchases <= 0 && billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }

    }

	/**
	 * Sends the purchase token and order data to the server; only the first SKU of the purchase is
	 * sent as the product id.
	 */
	private void sendToServer(Purchase purchase) {
        String productId = purchase.getSkus().get(0);
        String purchaseToken = purchase.getPurchaseToken();
        String packageName = purchase.getPackageName();
        // Holds the server order id that miPay placed in the billing flow; for a purchase replayed
        // from history, it is the id used when that purchase was made.
        String orderId = purchase.getObfuscatedProfileId();
        String obfuscatedAccountId = purchase.getObfuscatedAccountId();

        RetrofitUtils.getInstance().miConsume(RequestBuilder.getInstance().buildMiConsumeRequest(productId, purchaseToken, packageName, orderId, obfuscatedAccountId), new Observer<ResultContent<ReqMiConsumeBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ReqMiConsumeBody> netContent) {
                // On "00000" the game is told of success and the dialog closed. Each confirmed
                // purchase calls onSuccess, so a replay of several purchases reports success
                // several times.
                if (netContent.getHead().getResponseCode().equals("00000")) {
                    FqLogger.logError("FQSDK_LOG", "sendToServer Success");
                    if (FqGameHandler.payCallback != null) {
                        FqGameHandler.payCallback.onSuccess(AppUtils.getStringRes(AppUtils.getResourceId("pay_success", "string")));
                    }
                    loadingDialog.dismiss();
                } else {
                    payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")),
		                    "sendToServer ResponseCode = " + netContent.getHead().getResponseCode() + "  " + netContent.getHead().getResponseMsg());
                }
            }


            @Override
            public void onError(Throwable t) {
                payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")), t.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * A new dialog is built on each call; payFail posts this to the UI thread.
     */
    private void showErrorTips(String message) {
        errorTipsDialog = new ErrorTipsDialog(activity, message);
        errorTipsDialog.show();
    }

    /**
     * Consumes the purchase with Xiaomi billing and, on success, looks up its product details to
     * report it; the billing client must not be null here.
     */
    public void consumePurchase(Purchase purchase) {
        FqLogger.logError("FQSDK_LOG", " Pay consumePurchase 开始消费: "+purchase.getOrderId());
        // Counted before the asynchronous consume, so the client stays open until
        // sendConsumePurchase has run for this purchase.
        pendingPurchases++;
        billingClient.consumeAsync(purchase.getPurchaseToken(), (consumeResult, orderId) -> {
            FqLogger.logError("FQSDK_LOG", "Pay consumeAsync: " + consumeResult.getResponseCode());
            // A failed consume does not lower the count, but payFail ends the connection anyway.
            if (consumeResult.getResponseCode() == 0) {
                //消耗成功后再查询商品详情
                queryProductDetails(purchase.getSkus().get(0), "", purchase, false);
            } else {
                payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")), "consumePurchase ResponseCode = " + consumeResult.getResponseCode() + "  " + consumeResult.getDebugMessage());
            }

        });
    }

    /**
     * Builds a new client with this object as the purchase listener and connects it; the order is
     * created with the server only once setup reports 0.
     */
    public void initialize() {
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // Reset with each new client, so purchases from an earlier client are not counted against
        // this one.
        pendingPurchases = 0;
        // A lost connection is treated as a failed payment; it is not reconnected here.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")), "Billing Service Disconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                FqLogger.logErrorMessage("Mi Pay init: " + result.getResponseCode());
                if (result.getResponseCode() == 0) {
                    miPayInit();
                } else {
                    payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_fail", "string")), "initialize ResponseCode = " + result.getResponseCode() + "  " + result.getDebugMessage());
                }
            }
        });
    }

    /**
     * Code 0 consumes each updated purchase, code 7 replays the owned purchases from history, and
     * code 10 is ignored with no callback; any other code fails with an empty log, so no error
     * dialog is shown.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        FqLogger.logError("FQSDK_LOG MP", "onPurchasesUpdated " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == 0) {
            for (Purchase purchase : list) {
                consumePurchase(purchase);
            }

        } else if (billingResult.getResponseCode() == 7) {
            queryHistory();
        } else if (billingResult.getResponseCode() != 10) {
            // Handle any other error codes.
            payFail(AppUtils.getStringRes(AppUtils.getResourceId("pay_request_fail", "string")), "");
        }
    }

    /**
     * The loading dialog and the activity are set first, because payFail and the later callbacks
     * use both; the billing client is only built when the payment info is complete.
     */
    public void pay(Activity activity, PaymentInfo paymentInfo) {
	    loadingDialog = new LoadingDialog(activity);
	    loadingDialog.show();
        MiPayUtils.paymentInfo = paymentInfo;
        this.activity = activity;
        if (isPaymentInfoComplete()) initialize();
    }

	/**
	 * Ends every failed step: the game callback gets the user-facing tips, the dialog closes, and
	 * the client is ended and cleared so the next pay() starts fresh.
	 */
	public void payFail(String tips, String log) {
		if (FqGameHandler.payCallback != null) {
			FqGameHandler.payCallback.onFail(tips);
		}
		loadingDialog.dismiss();
		// An empty log means the user sees only the callback and any toast; a non-empty log is
		// shown as an error dialog on the UI thread.
		if (!log.isEmpty()) activity.runOnUiThread(() -> showErrorTips(log));
        // 如果销毁 sdk 购买之前 先释放资源
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Only acts after a web redirect, and clears the flag first, so only the first resume after
     * the redirect closes the dialog and ends the connection.
     */
    public void onResume(Activity activity) {
        if(isJumpToWeb){
            isJumpToWeb = false;
            loadingDialog.dismiss();
            // 如果销毁 sdk 购买之前 先释放资源
            if (billingClient != null) {
                billingClient.endConnection();
                billingClient = null;
            }
        }
    }
}

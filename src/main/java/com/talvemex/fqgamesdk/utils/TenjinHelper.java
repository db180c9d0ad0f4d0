/*
 * Reports login, register and purchase events to the Tenjin SDK when it is present. The static
 * block probes for the SDK class once, and initTenjin connects only if a usable app token resource
 * exists. Each track method does nothing unless both flags are set and an SDK instance exists, so
 * calls made before initTenjin are dropped.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.tenjin.android.TenjinSDK;

public class TenjinHelper {
    private static boolean tenjinAvailable = false;
    private static boolean initialized = false;
    private static String appToken = "";
    private static String loginEventName = "login";
    private static String registerEventName = "register";
    private static TenjinSDK tenjinSdk;

    static {
        // tenjinAvailable becomes true only if the TenjinSDK class can be loaded. Every track
        // method checks it first.
        try{
            Class.forName("com.tenjin.android.TenjinSDK");
            tenjinAvailable = true;
        }catch(Exception e){
            e.printStackTrace();
        }
        FqLogger.logError("sIsTenjinReport","" + tenjinAvailable);
    }

    public static void initTenjin(Context context) {
        appToken = AppUtils.getStringRes(AppUtils.getResourceId("tenjin_app_token", "string"));
        // An empty token or the literal text "null" leaves initialized false, turning every later
        // track call into a no-op.
        if (tenjinAvailable && !TextUtils.isEmpty(appToken) && !appToken.equals("null")) {
            initialized = true;
            FqLogger.logError("TenjinUtils", "init");
            tenjinSdk = TenjinSDK.getInstance(context, appToken);
            tenjinSdk.connect();
        }
    }

    public static void trackLogin() {
        if (tenjinAvailable && initialized && tenjinSdk != null) {
            FqLogger.logError("TenjinUtils", "onLogin");
            tenjinSdk.eventWithName(loginEventName);
        }
    }

    public static void trackRegister() {
        if (tenjinAvailable && initialized && tenjinSdk != null) {
            FqLogger.logError("TenjinUtils", "onRegister");
            tenjinSdk.eventWithName(registerEventName);
        }
    }

    public static void trackRecharge(Purchase purchase, Double price, String currency) {
        if (tenjinAvailable && initialized && tenjinSdk != null) {
            FqLogger.logError("TenjinUtils", "onRecharge");
            // Only the first product is reported, with quantity 1; the original purchase JSON is
            // passed as the transaction id and the signature as the receipt.
            String productId = purchase.getProducts().get(0);
            String transactionId = purchase.getOriginalJson();
            String receipt = purchase.getSignature();
            tenjinSdk.transaction(productId, currency, 1, price, transactionId, receipt);
        }
    }

    /**
     * Same flow as trackRecharge for the Xiaomi billing purchase type, but the first SKU and the
     * purchase token are sent.
     */
    public static void trackXiaomiRecharge(com.xiaomi.billingclient.api.Purchase purchase, Double price, String currency) {
        if (tenjinAvailable && initialized && tenjinSdk != null) {
            FqLogger.logError("TenjinUtils", "onRecharge");
            String productId = purchase.getSkus().get(0);
            String transactionId = purchase.getPurchaseToken();
            String receipt = purchase.getSignature();
            tenjinSdk.transaction(productId, currency, 1, price, transactionId, receipt);
        }
    }
}

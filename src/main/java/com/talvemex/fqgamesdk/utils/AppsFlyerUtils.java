/*
 * Wraps AppsFlyer event logging behind two static flags. `available` is set once at class load if
 * the AppsFlyer library class can be found. `initialized` is set by initAppsFlyer after a usable
 * dev key is read from string resources and the SDK is started. Each event method checks both
 * flags and silently does nothing otherwise, so initAppsFlyer must run before any event is
 * recorded. Events use AppUtils.getContext() rather than a context passed by the caller.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerUtils {

    /**
     * Stays false when the AppsFlyer class cannot be loaded, so AppsFlyerLib is only touched when
     * the library is really on the classpath.
     */
    private static boolean available;

    static {
        try {
            Class.forName("com.appsflyer.AppsFlyerLib");
            available = true;
        } catch (ClassNotFoundException e) {
            // A missing class is only printed; available keeps its default false.
            e.printStackTrace();
        }
        FqLogger.logInfo("sIsAppsFlyerAvailable", available + "");
    }

    /**
     * Set only by a successful initAppsFlyer and never reset; stays false if the library is
     * missing or the key is empty or "null".
     */
    private static boolean initialized;

    public static void logLoginEvent() {
        // With either flag false the login event is dropped without a log line; the null map sends
        // the event with no parameters.
        if (available && initialized) {
            FqLogger.logInfo("AppsFlyerUtils", "logLoginEvent");
            AppsFlyerLib.getInstance().logEvent(AppUtils.getContext(),"af_login",null);
        }
    }

    /**
     * 初始化AppsFlyer
     */
    public static void initAppsFlyer(Context context) {
        if (!available) {
            return;
        }
        String appsFlyerKey = AppUtils.getStringRes(AppUtils.getResourceId("appsflyer_dev_key", "string"));
        // Both an empty string and the literal text "null" count as no key; initialized then stays
        // false and every event method stays a no-op.
        if (appsFlyerKey.isEmpty() || appsFlyerKey.equals("null")) {
            // Empty Key
            return;
        }
        // init must come before start; the null listener means no conversion-data callbacks are
        // received.
        AppsFlyerLib.getInstance().init(appsFlyerKey, null, context);
        FqLogger.logInfo("AppsFlyerUtils","init AppsFlyer");
        AppsFlyerLib.getInstance().start(context);
        AppsFlyerLib.getInstance().setDebugLog(true);
        // Set last, so an exception from init or start leaves event logging off.
        initialized = true;
    }

    /**
     * AppsFlyer 注册事件
     * @param registrationMethod 注册的方式
     */
    public static void logRegistrationEvent(String registrationMethod) {
        // registrationMethod is passed through unchanged, null included.
        if (available && initialized) {
            FqLogger.logInfo("AppsFlyerUtils","logRegisterEvent");
            Map<String, Object> eventValue = new HashMap<>();
            // 注册/登录用的方式
            eventValue.put("af_registration_method", registrationMethod);
            AppsFlyerLib.getInstance().logEvent(AppUtils.getContext(), "af_complete_registration", eventValue);
        }
    }

    public static void logPurchaseEvent(final PaymentInfo paymentInfo, final String price, String currency) {
        // Double.parseDouble throws NumberFormatException for text such as "9,99" and
        // NullPointerException for null, so price must be plain decimal text like "4.99".
        if (available && initialized) {
            FqLogger.logInfo("AppsFlyerUtils","logPurchaseEvent");
            // Order id and receipt id both carry the cp bill number, and quantity is fixed at 1
            // per call.
            Map<String, Object> eventValue = new HashMap<>();
            // 收入
            eventValue.put("af_revenue", Double.parseDouble(price));
            // 货币
            eventValue.put("af_currency", currency);
            // 数量
            eventValue.put("af_quantity", 1);
            // 内容id：产品代码
            eventValue.put("af_content_id", paymentInfo.getProductCode());
            // 订单id
            eventValue.put("order_id", paymentInfo.getCpBillNo());
            // 收据id
            eventValue.put("af_receipt_id", paymentInfo.getCpBillNo());
            AppsFlyerLib.getInstance().logEvent(AppUtils.getContext(), "af_purchase", eventValue);
        }
    }

    /**
     * Same test the event methods use, so callers can skip building event data when nothing would
     * be sent.
     */
    public static boolean isReady(){
        return available && initialized;
    }
}

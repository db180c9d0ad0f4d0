/*
 * Wraps the Adjust SDK for attribution and in-app event tracking, and turns into a set of no-ops
 * when the SDK classes are not in the app. A static check records whether the SDK can be loaded.
 * initAdjust reads the app token and event tokens from string resources and starts the SDK. Every
 * later call is ignored unless both that check passed and initialization ran. AppUtils.init must
 * run before initAdjust, because the tokens are looked up through it.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.google.gson.Gson;

public class AdjustTracker {

    /**
     * Set once by the static block and left false when the Adjust classes cannot be loaded, which
     * makes every public method do nothing.
     */
    private static boolean isAdjustAvailable;
    /**
     * Becomes true only when initAdjust finds both the SDK and a non-empty app token. The pause,
     * resume and track methods check it, so they never reach Adjust before onCreate.
     */
    private static boolean isInitialized;

    private static boolean isSandbox;
    private static String appToken = "";
    private static String registerEventToken = "";
    private static String loginEventToken = "";
    private static String rechargeEventToken = "";


    static {
        try {
            // Loading the class by name avoids a hard link to the SDK: if it is missing, this
            // throws and is caught here, and the flag below stays false.
            Class.forName("com.adjust.sdk.Adjust");
            isAdjustAvailable = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        FqLogger.logError("sIsAdjustReport", isAdjustAvailable + "");
    }

    public static void pauseAdjust() {
        if (isAdjustAvailable && isInitialized) {
            FqLogger.logError("AdjustUtils", "onPause");
            Adjust.onPause();
        }
    }

    public static void initAdjust(Context context) {
        // Tokens are looked up by resource name, so the host app provides them as string
        // resources; each lookup needs the AppUtils context.
        appToken = AppUtils.getStringRes(AppUtils.getResourceId("adjust_app_token", "string"));
        registerEventToken = AppUtils.getStringRes(AppUtils.getResourceId("adjust_register_event", "string"));
        loginEventToken = AppUtils.getStringRes(AppUtils.getResourceId("adjust_login_event", "string"));
        rechargeEventToken = AppUtils.getStringRes(AppUtils.getResourceId("adjust_recharge_event", "string"));

        // An empty app token skips setup entirely and leaves isInitialized false, so the tracking
        // methods stay silent.
        if (isAdjustAvailable && !TextUtils.isEmpty(appToken)) {
            isInitialized = true;
            FqLogger.logError("AdjustUtils", "init");
            // Picks sandbox when isSandbox is set and production otherwise; the result is passed
            // straight into the config.
            String environment = isSandbox ? "sandbox" : "production";
            AdjustConfig config = new AdjustConfig(context, appToken, environment);
            config.setLogLevel(LogLevel.VERBOSE); // Log all Event.

            config.setOnAttributionChangedListener(attribution -> {

                FqLogger.logError("AdjustUtils", "onAttributionChanged :" + attribution.toString());
            });

            // These listeners only log; the success and failure payloads are turned into JSON with
            // Gson so their fields show up in the log.
            config.setOnEventTrackingSucceededListener(success -> {
                FqLogger.logError("AdjustUtils", "onFinishedEventTrackingSucceeded :" + new Gson().toJson(success));
            });

            config.setOnEventTrackingFailedListener(failure -> {
                FqLogger.logError("AdjustUtils", "onFinishedEventTrackingFailed :" + new Gson().toJson(failure));
            });
            Adjust.onCreate(config);
        }

    }

    public static void trackRegister() {
        if (isAdjustAvailable && isInitialized) {
            FqLogger.logError("AdjustUtils", "onRegister");
            Adjust.trackEvent(new AdjustEvent(registerEventToken));
        }
    }

    public static void resumeAdjust() {
        if (isAdjustAvailable && isInitialized) {
            FqLogger.logError("AdjustUtils", "onResume");
            Adjust.onResume();
        }
    }

    public static void trackLogin() {
        if (isAdjustAvailable && isInitialized) {
            FqLogger.logError("AdjustUtils", "onLogin");
            AdjustEvent loginEvent = new AdjustEvent(loginEventToken);
            Adjust.trackEvent(loginEvent);
        }
    }

    public static void trackRecharge(double amount, String currency) {
        if (isAdjustAvailable && isInitialized) {
            FqLogger.logError("AdjustUtils", "onRecharge");
            AdjustEvent rechargeEvent = new AdjustEvent(rechargeEventToken);
            // Attaches the amount in the given currency to the recharge event before it is sent,
            // so Adjust records revenue along with the event.
            rechargeEvent.setRevenue(amount, currency);
            Adjust.trackEvent(rechargeEvent);
        }
    }
}

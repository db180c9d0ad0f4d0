/*
 * Static facade that the game calls for SDK setup, login, payment, ads, analytics and sharing.
 * Most entry points first store the caller's callback in a public static field and then hand the
 * work to FqGameHandler, so each field holds only the latest listener. A second call of the same
 * kind before the first reports back replaces the earlier listener. onCreate must run before any
 * login succeeds or commitLevel is called, because it is the only place mFirebaseAnalytics is
 * assigned. Both init paths wait for the install referrer connection to complete before
 * FqGameHandler.init runs.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.googleutils.GooglePayUtils;
import com.talvemex.fqgamesdk.miutils.MiPayUtils;
import com.talvemex.fqgamesdk.login.third.GoogleLoginHelper;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.OnAdInterListener;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.talvemex.fqgamesdk.utils.AdUtils;
import com.talvemex.fqgamesdk.utils.AppConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FqLogger;
import com.talvemex.fqgamesdk.utils.InstallReferrerHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FqGame {
    private static final String TAG = "FQSDK_LOG";

    /**
     * Null until onCreate runs; the login success wrappers and commitLevel dereference it without
     * a check.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    //获取初始化结果
    public static IResult<String> sIResultInit;
    //玩家完成登录,获得的登录信息
    public static IResult<LoginInfo> sIResultLoginInfo;
    //支付结果监听器
    public static IResult<String> sIResultPay;
    //切换账号监听器
    public static SwitchAccountListener sSwitchAccountListener;
    //获取用户是否订阅的结果
    public static IResult<Boolean> sGetSubscribeType;
    public static OnExitListener sOnExitListener;
    public static OnAdInterListener sOnAdInterListener;
    public static OnAdVideoRewardListener sOnAdVideoRewardListener;
    /**
     * Read once, when the class is first loaded, from the AppConfig singleton.
     */
    public static String sdkVersionName = AppConfig.getInstance().getSdkVersion();
    public static String ACCOUNT_LOGIN_DIALOG_CLOSE = "ACCOUNT_LOGIN_DIALOG_CLOSE";
    /**
     * Counts calls to autologin and login; it is only logged. sLoginSuccessTimes is never changed
     * in this class.
     */
    private static int sInvokeLoginTimes = 0;
    public static int sLoginSuccessTimes = 0;

    public static int AD_TYPE_BANNER = 1;
    public static int AD_TYPE_NATIVE = 2;
    public static int AD_TYPE_INTER = 3;
    public static int AD_TYPE_VIDEO = 4;

    public static int AD_TYPE_FB_BANNER = 5;
    public static int AD_TYPE_COLUMBUS_BANNER = 6;

    /**
     * 请在准备用户登录时调用此方法
     */
    public static void autologin(final Activity pContext, final IResult<LoginInfo> callback) {
        sInvokeLoginTimes++;
        FqLogger.logInfo("FQSDK_LOGTimes", "login总次数: " + sInvokeLoginTimes);
        // Unlike login, this wrapper tolerates a null callback. The Firebase user id is set after
        // the caller's onSuccess returns, so an exception thrown there skips it. A null result
        // would throw on getUid().
        sIResultLoginInfo = new IResult<LoginInfo>() {
            @Override
            public void onFail(String message) {
                if (callback != null) {
                    callback.onFail(message);
                }
            }

            @Override
            public void onSuccess(LoginInfo result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                //设置用户ID
                mFirebaseAnalytics.setUserId(result.getUid());
                FqLogger.logInfo("Fire", "设置用户ID: " + result.getUid());
            }
        };
        FqGameHandler.autoLogin(pContext);
    }

    /**
     * 提交角色信息
     */
    public static void commitRoleInfo(RoleInfo roleInfo) {
        FqGameHandler.uploadRoleInfo(roleInfo);
    }

    /**
     * 开始支付
     *
     * @param pContext 传入当前运行Activity
     */
    public static void pay(final Activity pContext, PaymentInfo paymentInfo, final IResult<String> callback) {
        // The callback must be non-null: both wrapper methods call it without a check, so a null
        // one throws only later, when the payment result arrives.
        sIResultPay = new IResult<String>() {
            @Override
            public void onFail(String s) {
                callback.onFail(s);
            }

            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }
        };
        FqGameHandler.payGoogle(pContext, paymentInfo);
    }

    public static void payPalPay(final Activity pContext, PaymentInfo paymentInfo, final IResult<String> callback) {
        // pay, payPalPay and miPay all write the same sIResultPay, so starting one payment while
        // another is pending redirects the earlier result to the newer callback.
        sIResultPay = new IResult<String>() {
            @Override
            public void onFail(String s) {
                callback.onFail(s);
            }

            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }
        };
        FqGameHandler.payPayPal(pContext, paymentInfo);
    }

    public static void miPay(final Activity pContext, PaymentInfo paymentInfo, final IResult<String> callback) {
        sIResultPay = new IResult<String>() {
            @Override
            public void onFail(String s) {
                callback.onFail(s);
            }

            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }
        };
        FqGameHandler.payMi(pContext, paymentInfo);
    }

    /**
     * 初始化SDK
     *
     * @param pContext
     * @param pListener
     */
    public static void init(final Activity pContext, final IResult<String> pListener) {
        // pContext must be non-null: toString() is called on it before anything else.
        FqLogger.logInfo(TAG, "init: " + pContext.toString());
        sIResultInit = pListener;
        // FqGameHandler.init runs only inside onComplete, so SDK init waits until the referrer
        // helper reports completion. The outcome goes to sIResultInit, set just above.
        InstallReferrerHelper.getInstance().connect(pContext, new InstallReferrerHelper.InstallCallback() {
            @Override
            public void onComplete() {
                FqGameHandler.init(pContext);
            }
        });
    }

    /**
     * 初始化SDK, 成功后自动登录
     *
     * @param pContext
     * @param callback
     */
    public static void initAuto(final Activity pContext, final IResult<LoginInfo> callback) {
        FqLogger.logInfo(TAG, "initAuto: " + pContext.toString());
        // Chains init into autologin with the same activity and callback. An init failure reaches
        // the caller as the fixed message "fail:-1" rather than the original text.
        sIResultInit = new IResult<String>() {
            @Override
            public void onSuccess(String s) {
                FqLogger.logInfo(TAG, "初始化成功");
                autologin(pContext, callback);
            }

            @Override
            public void onFail(String s) {
                FqLogger.logInfo(TAG, "初始化失败");
                if (callback != null) {
                    callback.onFail("fail:-1");
                }
            }
        };
        InstallReferrerHelper.getInstance().connect(pContext, new InstallReferrerHelper.InstallCallback() {
            @Override
            public void onComplete() {
                FqGameHandler.init(pContext);
            }
        });
    }

    /**
     * 开始登录
     *
     * @param pContext
     */
    public static void login(final Activity pContext, final IResult<LoginInfo> callback) {
        sInvokeLoginTimes++;
        FqLogger.logInfo("FQSDK_LOGTimes", "login总次数: " + sInvokeLoginTimes);
        // Same wrapping as autologin, except that the callback is not null-checked, so a null one
        // throws when a result arrives.
        sIResultLoginInfo = new IResult<LoginInfo>() {
            @Override
            public void onFail(String message) {
                callback.onFail(message);
            }

            @Override
            public void onSuccess(LoginInfo result) {
                callback.onSuccess(result);
                //设置用户ID
                mFirebaseAnalytics.setUserId(result.getUid());
                FqLogger.logInfo("Fire", "设置用户ID: " + result.getUid());
            }
        };
        FqGameHandler.login(pContext);
    }

    //切换账号
    public static void switchAccount() {
        // Unlike the confirmation dialog's confirm button, this calls FqGameHandler.switchAccount
        // rather than FqGameHandler.logout.
        FqGameHandler.switchAccount();
    }

    /**
     * 设置监听器
     *
     * @param pListener: SDK登出时回调
     */
    public static void setSwitchAccountListener(SwitchAccountListener pListener) {
        sSwitchAccountListener = pListener;
    }

    /**
     * 获取订阅类型
     *
     * @param pContext
     * @param type
     * @param pListener
     */
    public static void getSubscribeType(final Activity pContext, final String type, final IResult<Boolean> pListener) {
        // The result reaches pListener only through sGetSubscribeType, so a second query issued
        // before the first answers redirects both answers to the newer listener.
        sGetSubscribeType = new IResult<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                pListener.onSuccess(result);
            }

            @Override
            public void onFail(String message) {
                pListener.onFail(message);
            }
        };
        FqGameHandler.querySubscribeType(type);
    }




    /**
     * 退出游戏
     *
     * @param pContext
     */
    public static void exit(final Activity pContext, OnExitListener onExitListener) {
        // The listener is stored before the dialog is shown, so it is already in place when the
        // user picks a choice.
        sOnExitListener = onExitListener;
        FqGameHandler.showExitDialog(pContext);
    }

    /**
     * @return 显示加载状态
     */
    public static boolean isLoadComplete(Activity activity, int index) {
        // Reports whether the ad identified by index is ready, as decided by
        // FqGameHandler.isAdReady.
        return FqGameHandler.isAdReady(activity, index);
    }

    public static void onCreate(Activity activity) {
        // Sets the log level from the string resource fq_debug_level before the first log call
        // below, so that call is already filtered at the configured level.
        FqLogger.setLogLevel(AppUtils.getContext().getString(AppUtils.getResourceId("fq_debug_level", "string")));
        FqLogger.logInfo(TAG, "onCreate: ");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        FqLogger.logInfo("Fire","mFirebaseAnalytics: "+mFirebaseAnalytics.toString());
    }

    public static void onStart(Activity activity) {
        FqLogger.logInfo(TAG, "onStart: ");
    }

    public static void onResume(Activity activity) {
        FqLogger.logInfo(TAG, "onResume: ");
        // Both billing helpers get a resume call every time, whichever payment path was used.
        GooglePayUtils.getInstance().onResume(activity);
        MiPayUtils.getInstance().onResume(activity);
        AdUtils.verifyAdSetupLegacy(activity);
    }

    public static void onPause(Activity activity) {
        FqLogger.logInfo(TAG, "onPause: ");
        // onResume calls verifyAdSetupLegacy while onPause calls verifyAdSetup, so the two checks
        // alternate across the lifecycle.
        AdUtils.verifyAdSetup(activity);
    }

    public static void onStop(Activity activity) {
        FqLogger.logInfo(TAG, "onStop: ");
    }

    public static void onRestart(Activity activity) {
        FqLogger.logInfo(TAG, "onRestart: ");
    }

    public static void onDestroy(Activity activity) {
        FqLogger.logInfo(TAG, "onDestroy: ");
        // The float ball is removed when the game activity is destroyed.
        FqGameHandler.removeFloatBall();
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        FqLogger.logInfo(TAG, "onNewIntent: ");
    }


    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FqLogger.logInfo(TAG, "onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
        // Every result is forwarded to GoogleLoginHelper regardless of requestCode; no other
        // handler receives activity results here.
        GoogleLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void logout() {
        // Goes through logoutFromToken, a different handler method from the FqGameHandler.logout
        // used by the switch-account dialog.
        FqGameHandler.logoutFromToken();
    }

    public static void vibration(Activity activity, long time) {
        FqGameHandler.vibrate(activity, time);
    }


    public static void jumpGooglePlay(Activity activity, String url) {
        FqGameHandler.openStorePage(activity, url);
    }

    public static void showRewardedVideo(Activity activity, OnAdVideoRewardListener listener) {
        // Regular and Columbus rewarded videos share sOnAdVideoRewardListener, so the most recent
        // show call decides which listener is told.
        sOnAdVideoRewardListener = listener;
        FqGameHandler.showRewardedVideo(activity);
    }

    public static void showInterstitial(Activity activity, OnAdInterListener listener) {
        // Regular and Columbus interstitials likewise share sOnAdInterListener.
        sOnAdInterListener = listener;
        FqGameHandler.showInterstitial(activity);
    }

    public static void showColumbusRewardedVideo(Activity activity, OnAdVideoRewardListener listener) {
        sOnAdVideoRewardListener = listener;
        FqGameHandler.showColumbusRewardedVideo(activity);
    }

    public static void showColumbusInterstitial(Activity activity, OnAdInterListener listener) {
        sOnAdInterListener = listener;
        FqGameHandler.showColumbusInterstitial(activity);
    }

    /**
     * The banner calls take no listener and store no state here.
     */
    public static void showBannerAd(Activity activity) {
        FqGameHandler.showBannerAd(activity);
    }

    public static void showColumbusBannerAd(Activity activity) {
        FqGameHandler.showColumbusBannerAd(activity);
    }

    public static void showFbBannerAd(Activity activity) {
        FqGameHandler.showFbBannerAd(activity);
    }

    public static void closeBannerAd(Activity activity) {
        FqGameHandler.closeBannerAd(activity);
    }

    public static String getH5GameUrl() {
        // Returns whatever SdkConfig holds at call time; the value may be unset before init or
        // login completes.
        return SdkConfig.h5GameUrl;
    }

    public static void commitLevel(String level) {
        // Logs to Firebase directly rather than through FqGameHandler, with the uid from SdkConfig
        // at call time. For example, commitLevel("12") sends "level_log" with level "12".
        Bundle bundle = new Bundle();
        bundle.putString("uid", SdkConfig.uid);
        bundle.putString("level", level);
        mFirebaseAnalytics.logEvent("level_log", bundle);
    }

    public static void commitFBEvent(String event, Bundle bundle) {
        // The one-argument overloads below send the event without parameters; how that differs
        // from passing an empty bundle is left to FqGameHandler.
        FqGameHandler.logFacebookEvent(event, bundle);
    }
    public static void commitFBEvent(String event) {
        FqGameHandler.logFacebookEvent(event);
    }

    public static void commitFireBaseEvent(String event, Bundle bundle) {
        FqGameHandler.logFirebaseEvent(event, bundle);
    }
    public static void commitFireBaseEvent(String event) {
        FqGameHandler.logFirebaseEvent(event);
    }

    public static void shareFaceBookUrl(Activity pContext, String url, String title) {
        // Sharing is passed straight to FqGameHandler; no result callback is registered.
        FqGameHandler.shareLink(pContext, url, title);
    }

    public static void shareFaceBookBitmap(Activity pContext, Bitmap bmp) {
        FqGameHandler.sharePhoto(pContext, bmp);
    }
}

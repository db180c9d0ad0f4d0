/*
 * Acts as the SDK's static control hub between callers and the login, payment, ad, share and
 * analytics helpers, tracking whether initialization and login have succeeded. The flags
 * initialized and loggedIn are set only by the public initCallback and loginCallback objects, and
 * most entry points check one of them first, showing a toast instead of proceeding when it is
 * false. The expected order is init, which stores the activity and launches the init screen, then
 * login or autoLogin once initCallback has succeeded. A successful login records the uid, builds
 * the float ball and starts the repeating play-time report. Logout clears the SdkConfig
 * credentials and signs out of Google and Facebook. Each callback forwards its result to the
 * matching listener held in an FqGame static field, skipping it when that field is null.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.talvemex.fqgamesdk.ball.ACFloatBall;
import com.talvemex.fqgamesdk.ball.view.FloatBallManager;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetSubscribeBody;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.googleutils.GooglePayUtils;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.AutoLoginActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.third.GoogleLoginHelper;
import com.talvemex.fqgamesdk.miutils.MiPayUtils;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.talvemex.fqgamesdk.utils.ActivityStack;
import com.talvemex.fqgamesdk.utils.AdUtils;
import com.talvemex.fqgamesdk.utils.AdjustTracker;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.AppsFlyerUtils;
import com.talvemex.fqgamesdk.utils.FqLogger;
import com.talvemex.fqgamesdk.utils.IpRegionChecker;
import com.talvemex.fqgamesdk.utils.PayPalLauncher;
import com.talvemex.fqgamesdk.utils.PreferenceStore;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.TenjinHelper;
import com.talvemex.fqgamesdk.utils.ToastHelper;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * All state is held in static fields, so every caller in the process shares one login state, one
 * float ball and one play-time timer.
 */
public final class FqGameHandler {

    /**
     * Set by init; createFloatBall and the ad-initialization callback both use this stored
     * activity, so init must run before either of them.
     */
    public static Activity activity;
    private static ShareDialog shareDialog;
    /**
     * Null until the first successful login builds it, and null again after removeFloatBall
     * releases it.
     */
    private static ACFloatBall floatBall;
    /**
     * Stays null when the Facebook app id resource reads as the text "null"; logFacebookEvent and
     * logCompleteRegistration then skip Facebook.
     */
    private static AppEventsLogger facebookLogger; // Facebook应用事件记录器
    /**
     * Written only by initCallback; login and autoLogin refuse to start while it is false.
     */
    private static boolean initialized; // 是否初始化成功
    /**
     * Set by loginCallback and cleared by both logout paths; it gates payments, role upload,
     * subscription queries and the play-time reports.
     */
    private static boolean loggedIn; // 是否登录成功
    /**
     * A single timer for the life of the class; logout never cancels it, so its task checks
     * loggedIn on every tick instead.
     */
    private static Timer playTimer = new Timer(); // 玩家在线时长定时器
    /**
     * Once true it stays true, so later logins never schedule a second task on playTimer.
     */
    private static boolean timerStarted = false; // 定时器是否已启动（避免重复启动）

    /**
     * Clears credentials and hides the ball only when logged in, then shows an exit toast; unlike
     * logout it does not notify the switch-account listener.
     */
    protected static void logoutFromToken() {
        if (loggedIn) {
            loggedIn = false;
            clearLoginState();
            hideFloatBall();
            ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("please_login_exit", "string")));
        } else {
            ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    public static void showColumbusRewardedVideo(Activity activity) {
        AdUtils.showColumbusRewardAdIfAvailable(activity);
    }

    /**
     * Releases the ball and nulls the field, so the next createFloatBall builds a new ball instead
     * of re-showing the old one.
     */
    public static void removeFloatBall() {
        if (floatBall != null) {
            floatBall.release();
            floatBall = null;
        }
    }

    /**
     * Only makes an existing ball visible again and only while logged in; it never creates one,
     * which is left to createFloatBall on login.
     */
    public static void showFloatBall() {
        if (SdkConfig.floatBallDisabled) {
            return;
        }
        if (floatBall != null) {
            if (loggedIn) {
                floatBall.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The login screen opens only after initCallback has reported success; otherwise a "please
     * init first" toast is shown.
     */
    protected static void login(Activity activity) {
        if (initialized) {
            activity.startActivity(LoginActivity.createIntent(activity, false));
        } else {
            ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("please_init_first", "string")));
        }
    }

    /**
     * Starts the switch-account dialog from the application context, which needs
     * FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
     */
    protected static void switchAccount() {
        if (loggedIn) {
            Intent intent = new Intent();
            intent.setClass(AppUtils.getContext(), FqDialogActivityForSwitchAccount.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getContext().startActivity(intent);
        } else {
            ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * On first use it attaches the ball manager to the stored activity and builds the ball; later
     * calls just show the existing ball.
     */
    private static void createFloatBall() {
        if (SdkConfig.floatBallDisabled) {
            return;
        }
        if (floatBall == null) {
            FloatBallManager.getInstance().attachToActivity(activity);
            floatBall = new ACFloatBall(activity);
        } else {
            floatBall.show();
        }
    }

    public static void hideFloatBall() {
        if (floatBall != null) {
            floatBall.setVisibility(View.GONE);
        }
    }

    /**
     * Clears state unconditionally, even when not logged in, and then informs the registered
     * switch-account listener through onLogout.
     */
    protected static void logout() {
        loggedIn = false;
        clearLoginState();
        hideFloatBall();
        SwitchAccountListener switchAccountListener = FqGame.sSwitchAccountListener;
        if (switchAccountListener != null) {
            switchAccountListener.onLogout();
        }
    }

    /**
     * Stores the activity first because later steps and createFloatBall read the static field;
     * InitActivity then performs initialization and reports through initCallback.
     */
    protected static void init(Activity activity) {
        FqGameHandler.activity = activity;
        Intent intent = new Intent(activity, InitActivity.class);
        activity.startActivity(intent);
        FqLogger.logInfo("FqGameHandler", "init: startActivity");
        // 配置Facebook应用事件记录器
        final String fb = activity.getString(AppUtils.getResourceId("facebook_app_id", "string"));
        FqLogger.logDebug("FQSDK_LOG", "facebook_app_id:" + fb);
        // The Facebook id resource is compared with the literal text "null", so only a real id
        // sets up deferred app links and the event logger.
        if (fb != null && !fb.equals("null")) {
            // The deferred app-link result is only logged here; nothing else reads it.
            AppLinkData.fetchDeferredAppLinkData(activity, fb, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(final AppLinkData appLinkData) {
                    FqLogger.logDebug("FQSDK_LOG","AppLinkData.fetchDeferredAppLinkData:" + (appLinkData == null ? "null" : appLinkData.getAppLinkData().toString()));
                }
            });
            facebookLogger = AppEventsLogger.newLogger(activity);
        }
        // Ads are initialized only when the IP check reports a location outside China.
        IpRegionChecker.checkChinaIp(isInner -> {
            if (!isInner){
                // The IP check result may arrive off the main thread, so ad setup is posted to the
                // UI thread through the stored activity.
                FqGameHandler.activity.runOnUiThread(() -> {
                    AdUtils.initAds(activity);
                });
            }
        });
    }

    /**
     * Facebook receives the registration event only when its logger exists and AppsFlyer is not
     * ready; Firebase receives it as "sign_up" whenever analytics is set up, so both can fire for
     * one call.
     */
    public static void logCompleteRegistration(String method) {
        if (facebookLogger != null && !AppsFlyerUtils.isReady()) {
            FqLogger.logInfo("FQSDK_LOG","logCompleteRegistrationEvent: " + method);
            Bundle fbParams = new Bundle();
            fbParams.putString("fb_registration_method", method);
            facebookLogger.logEvent("fb_mobile_complete_registration", fbParams);
        }
        if (FqGame.mFirebaseAnalytics != null) {
            Bundle firebaseParams = new Bundle();
            firebaseParams.putString("method", method);
            FqGame.mFirebaseAnalytics.logEvent("sign_up", firebaseParams);
            FqLogger.logInfo("Fire", "logCompleteRegistrationEvent: " + method);
        }
    }

    /**
     * Called from loginCallback after loggedIn is set; before that it returns at once, so no
     * report is scheduled.
     */
    public static void startPlayTimeTimer() {
        if (!loggedIn) {
            return;
        }
        // The interval comes from an integer resource in milliseconds and must be positive,
        // because Timer.schedule rejects a period of zero or less.
        final int timeMills = AppUtils.getIntegerRes(AppUtils.getResourceId("user_play_time", "integer"));
        if (!timerStarted) {
            // Scheduled with the same value for the first delay and the period, so with 60000 ms
            // the first report goes out a minute after login and then one every minute.
            TimerTask playTimeTask = new TimerTask() {
                @Override
                public void run() {
                    // 在定时器线程中执行，仅在登录状态下上报在线时长
                    if (loggedIn) {
                        // Integer division gives whole seconds, for example 90000 ms becomes "90"
                        // and 1500 ms becomes "1".
                        savePlayTime(String.valueOf(timeMills / 1000)); // 保存玩家在线时长数值需要换成秒为单位
                    }
                }
            };
            // 启动定时任务
            playTimer.schedule(playTimeTask, timeMills, timeMills);
            timerStarted = true;
        }
    }

    /**
     * Runs after each successful initialization through initCallback.
     */
    static void trackRetention() {
        commitRetentionEvents();
    }

    /**
     * Like payGoogle and payMi, this hands the order to its payment helper only while logged in;
     * the result returns through payCallback.
     */
    protected static void payPayPal(Activity activity, PaymentInfo paymentInfo) {
        if (loggedIn) {
            PayPalLauncher.startPayPalActivity(activity, paymentInfo);
        } else {
            ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    protected static void payGoogle(Activity activity, PaymentInfo paymentInfo) {
        if (loggedIn) {
            GooglePayUtils.getInstance().pay(activity, paymentInfo);
        } else {
            ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    public static void showFbBannerAd(Activity activity) {
        AdUtils.showBannerAd(activity);
    }

    public static void showInterstitial(Activity activity) {
        AdUtils.showGoogleInterAd(activity);
    }

    /**
     * Sends the checkout to Facebook with value as the amount to sum; it reads facebookLogger
     * without a null check, so init must have created the logger.
     */
    public static void logInitiatedCheckout(String contentId,String contentTitle,
                                            String contentType,String currency,String description,
                                            String iapProductType,int numItems,boolean paymentInfoAvailable,
                                            String transactionDate,double value) {
        Bundle fbParams = new Bundle();
        fbParams.putString("fb_content_id",contentId);
        fbParams.putString("fb_currency",currency);
        fbParams.putString("fb_content_title",contentTitle);
        fbParams.putString("fb_content_type",contentType);
        fbParams.putString("fb_description",description);
        fbParams.putString("fb_iap_product_type",iapProductType);
        fbParams.putInt("fb_num_items",numItems);
        // Facebook takes this flag as an int, so true becomes 1 and false becomes 0.
        fbParams.putInt("fb_payment_info_available",paymentInfoAvailable ? 1 : 0);
        fbParams.putString("fb_transaction_date",transactionDate);
        facebookLogger.logEvent("fb_mobile_initiated_checkout", value, fbParams);
    }

    /**
     * The title and buttons are passed as resource ids, which the builder resolves to strings;
     * cancel just closes the dialog.
     */
    protected static void showExitDialog(Activity activity) {
        new AlertDialog.Builder(activity,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(AppUtils.getResourceId("are_you_sure_quit_game", "string"))
                .setPositiveButton(AppUtils.getResourceId("confirm_exit", "string"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing the ball and closing every activity happen only when an
                                // exit listener is registered; otherwise confirming only closes
                                // the dialog.
                                if (FqGame.sOnExitListener != null) {
                                    FqGame.sOnExitListener.onExit();
                                    FqGameHandler.removeFloatBall();
                                    ActivityStack.getInstance().exitApp(activity);
                                }
                            }
                        })
                .setNegativeButton(AppUtils.getResourceId("cancel_exit", "string"), null).create().show();
    }

    public static void showRewardedVideo(Activity activity) {
        AdUtils.showRewardAd(activity);
    }

    /**
     * Runs on the timer thread and rechecks loggedIn before sending; the server reply is only
     * logged, and errors are logged without retry.
     */
    private static void savePlayTime(String timeSecond) {
        if (loggedIn) {
            RetrofitUtils.getInstance().saveTime(RequestBuilder.getInstance()
                    .buildSaveTimeRequest(timeSecond), new Observer<ResultContent<JSONObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<JSONObject> resultContent) {
                    FqLogger.logInfoMessage("saveUserPlayTime:" + new Gson().toJson(resultContent));

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    FqLogger.logErrorMessage("onError:" + e);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public static void closeBannerAd(Activity activity) {
        AdUtils.closeBannerAd(activity);
    }

    public static void showBannerAd(Activity activity) {
        AdUtils.showAdmobBannerAd(activity);
    }

    /**
     * Does nothing until FqGame has set up Firebase Analytics.
     */
    public static void logFirebaseEvent(String eventName,Bundle params){
        if (FqGame.mFirebaseAnalytics == null){
            return;
        }
        Bundle paramsTemp;
        // A null bundle is replaced with an empty one so the event is still logged without
        // parameters.
        if (params == null){
            paramsTemp = new Bundle();
        }else {
            paramsTemp = params;
        }
        FqGame.mFirebaseAnalytics.logEvent(eventName,paramsTemp);
    }

    public static void showColumbusBannerAd(Activity activity) {
        AdUtils.showColumbusBannerAd(activity);
    }

    public static void showColumbusInterstitial(Activity activity) {
        AdUtils.showColumbusInterAdIfAvailable(activity);
    }

    /**
     * The first call after install only records the install time; the day-two and day-seven checks
     * start from the next call.
     */
    private static void commitRetentionEvents() {
        if (PreferenceStore.getInstance().getInstallTime() == 0) {
            PreferenceStore.getInstance().saveInstallTime();
        } else {
            // The preference flag makes each retention event fire once: a launch inside the
            // one-to-two-day window sends it and sets the flag, so later launches in that window
            // skip it.
            if (AppUtils.isInstalledOneToTwoDays() && !PreferenceStore.getInstance().isD2Retention()) {
                FqLogger.logInfo("FQSDK_LOG","commitFbD2Retention");
                FqGameHandler.logFacebookEvent("fb_mobile_tutorial_completion");
                PreferenceStore.getInstance().setD2Retention();
            }
            // Same one-time pattern for the six-to-seven-day window, using its own stored flag.
            if (AppUtils.isInstalledSixToSevenDays() && !PreferenceStore.getInstance().isD7Retention()) {
                FqLogger.logInfo("FQSDK_LOG","commitFbD7Retention");
                FqGameHandler.logFacebookEvent("fb_mobile_add_to_cart");
                PreferenceStore.getInstance().setD7Retention();
            }
        }
    }

    /**
     * Reports a completed purchase to Facebook and, when set up, to Firebase; the Facebook part
     * needs facebookLogger to be non-null.
     */
    public static void logPurchase(String contentId,String contentTitle,
                                   String contentType,String currency,String description,
                                   String iapProductType,String transactionDate,double value,
                                   String packageName, String productDescription,
                                   String productId, String purchaseToken, String transactionId) {
        Bundle fbParams = new Bundle();
        fbParams.putString("fb_content_id",contentId);
        fbParams.putString("fb_currency",currency);
        fbParams.putString("fb_content_title",contentTitle);
        fbParams.putString("fb_content_type",contentType);
        fbParams.putString("fb_description",description);
        fbParams.putString("fb_iap_product_type",iapProductType);
        fbParams.putString("fb_transaction_date",transactionDate);

        fbParams.putString("fb_iap_package_name", packageName);
        fbParams.putString("fb_iap_product_description", productDescription);
        fbParams.putString("fb_iap_product_id", productId);
        // The content title and transaction date are sent twice, under the general and the in-app
        // purchase keys.
        fbParams.putString("fb_iap_product_title", contentTitle);
        fbParams.putString("fb_iap_purchase_time", transactionDate);
        fbParams.putString("fb_iap_purchase_token", purchaseToken);
        fbParams.putString("fb_transaction_id", transactionId);
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217, so
        // currency must be a valid code such as "USD".
        facebookLogger.logPurchase(BigDecimal.valueOf(value), Currency.getInstance(currency), fbParams);

        if (FqGame.mFirebaseAnalytics != null) {
            Bundle firebaseParams = new Bundle();
            firebaseParams.putString("affiliation", "Google online store");
            firebaseParams.putString("currency", currency);
            // BigDecimal.valueOf uses the double's shortest string form, so 4.99 stays 4.99 and
            // converts back to the same double.
            firebaseParams.putDouble("value", BigDecimal.valueOf(value).doubleValue());
            FqGame.mFirebaseAnalytics.logEvent("purchase", firebaseParams);
            FqLogger.logInfo("Firebase", "purchase: " + firebaseParams);
        }
    }

    /**
     * Shortcut for an event without parameters.
     */
    public static void logFacebookEvent(String eventName){
        logFacebookEvent(eventName,null);
    }

    /**
     * Shortcut that logs with an empty bundle, since the two-argument version replaces null.
     */
    public static void logFirebaseEvent(String eventName){
        logFirebaseEvent(eventName,null);
    }

    /**
     * Blanks the stored token, user name and uid, then signs out of Google and of Facebook login,
     * so an automatic sign-in cannot reuse the old account.
     */
    private static void clearLoginState() {
        SdkConfig.token = "";
        SdkConfig.userName = "";
        SdkConfig.uid = "";
        GoogleLoginHelper.getInstance().signOut();
        LoginManager.getInstance().logOut();
    }

    /**
     * Does nothing while logged out, and in that case no result reaches subscribeCallback.
     */
    public static void querySubscribeType(String subscribeType) {
        if (loggedIn) {
            RetrofitUtils.getInstance().getSubscribeType(RequestBuilder.getInstance()
                    .buildSubscribeRequest(subscribeType), new Observer<ResultContent<ResultGetSubscribeBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<ResultGetSubscribeBody> resultGetSubscribeBodyResultContent) {
                    FqLogger.logInfoMessage("getSubscribeType:" + new Gson().toJson(resultGetSubscribeBodyResultContent));
                    // Only a head response code equal to this constant counts as success; any
                    // other code passes the head's message to onFail.
                    if ("00000".equals(resultGetSubscribeBodyResultContent.getHead().getResponseCode())) {
                        // A body status of "1" reports subscribed as true; any other status
                        // reports false.
                        if (resultGetSubscribeBodyResultContent.getBody().getStatus().equals("1")) {
                            subscribeCallback.onSuccess(true);
                        } else {
                            subscribeCallback.onSuccess(false);
                        }
                    } else {
                        subscribeCallback.onFail(resultGetSubscribeBodyResultContent.getHead().getResponseMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    FqLogger.logErrorMessage("onError:" + e);
                    // Network or parsing errors reach the listener as onFail with the exception
                    // message.
                    subscribeCallback.onFail(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    protected static void payMi(Activity activity, PaymentInfo paymentInfo) {
        if (loggedIn) {
            MiPayUtils.getInstance().pay(activity, paymentInfo);
        } else {
            ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * Sends the role data to the server while logged in; the reply is only logged, and errors are
     * ignored.
     */
    protected static void uploadRoleInfo(RoleInfo roleInfo) {
        if (loggedIn) {
            RetrofitUtils.getInstance().sendServer(RequestBuilder.getInstance()
                    .buildSendServerRequest(roleInfo), new Observer<ResultContent<JSONObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<JSONObject> resultContent) {
                    FqLogger.logInfo("", "resultContent:" + resultContent);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * Same init gate as login, opening the automatic-login screen instead.
     */
    protected static void autoLogin(Activity activity) {
        if (initialized) {
            activity.startActivity(AutoLoginActivity.createIntent(activity));
        } else {
            ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("please_init_first", "string")));
        }
    }

    /**
     * Shows a Facebook link share only when ShareDialog can show link content; otherwise a long
     * error toast appears.
     */
    protected static void shareLink(Activity activity, String contentUrl, String quote) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(contentUrl))
                    .setQuote(quote)
                    .build();
            // The dialog is built once with the first activity passed here and reused afterwards,
            // even when later calls pass another activity.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(activity);
            }
            shareDialog.show(linkContent);
        } else {
            ToastHelper.showLongToast(AppUtils.getStringByName("fb_share_error"));
        }
    }

    /**
     * Shares a bitmap through the same shared dialog, after checking that photo content can be
     * shown.
     */
    protected static void sharePhoto(Activity activity, Bitmap bitmap) {
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
            if (shareDialog == null) {
                shareDialog = new ShareDialog(activity);
            }
            shareDialog.show(content);
        } else {
            ToastHelper.showLongToast(AppUtils.getStringByName("fb_share_error"));
        }
    }

    /**
     * The ready check for the given placement type is left entirely to AdUtils.
     */
    public static boolean isAdReady(Activity activity, int placeType) {
       return AdUtils.isAdReady(activity,placeType);
    }

    /**
     * Returns without logging when the Facebook logger was never created in init.
     */
    public static void logFacebookEvent(String eventName, Bundle params) {
        if (facebookLogger == null) {
            return;
        }
        if (params == null) {
            facebookLogger.logEvent(eventName);
        } else {
            facebookLogger.logEvent(eventName, params);
        }
    }

    /**
     * Vibrates for the given duration through the system vibrator service.
     */
    public static void vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * Opens the Play Store app page for the package; an empty or null package name does nothing.
     */
    public static void openStorePage(Activity activity, String packageName) {
        try {
            // Sets the Play Store package on the market intent so that app alone handles it.
            if (!TextUtils.isEmpty(packageName)){
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // If the market intent fails, for example when the Play Store app is missing, the same
            // page is opened as a web URL in any handler.
            e.printStackTrace();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    // 初始化回调
    public static ICallBack<String> initCallback = new ICallBack<String>() {
        @Override
        public void onSuccess(String initInfo) {
            // Setting this flag unlocks login and autoLogin.
            initialized = true; // 切换标志位为初始化成功
            final IResult<String> initListener = FqGame.sIResultInit;
            if (initListener != null) {
                initListener.onSuccess(initInfo);
            }
            // Retention runs on every successful init, so each launch can record install time or
            // send a pending retention event.
            trackRetention();
        }

        @Override
        public void onFail(String errorMsg) {
            // A failed init leaves login blocked until a later init succeeds.
            initialized = false; // 切换标志位为初始化失败
            final IResult<String> initListener = FqGame.sIResultInit;
            if (initListener != null) {
                initListener.onFail(errorMsg);
            }
        }
    };

    // 登录回调
    public static ICallBack<LoginInfo> loginCallback = new ICallBack<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo userInfo) {
            // uid and loggedIn must be set before createFloatBall and startPlayTimeTimer; the
            // timer returns early and the ball stays hidden while loggedIn is false.
            SdkConfig.uid = userInfo.getUid(); // 得到登录用户id
            loggedIn = true; // 切换标志位为登录成功
            createFloatBall(); // 登录成功，创建并显示浮点球
            startPlayTimeTimer(); // 登录成功，启动在玩时长计数器
            // The game's listener is told of the login after the ball and timer are set up, and
            // before the tracking calls.
            final IResult<LoginInfo> loginListener = FqGame.sIResultLoginInfo;
            if (loginListener != null) {
                loginListener.onSuccess(userInfo);
            }
            // AppsFlyer, Adjust and Tenjin each record every successful login, including repeat
            // logins in one session.
            AppsFlyerUtils.logLoginEvent(); // 统计登录事件
            AdjustTracker.trackLogin(); // 统计登录事件
            TenjinHelper.trackLogin(); // 统计登录事件
            // 登录次数统计
            FqGame.sLoginSuccessTimes += 1;
            FqLogger.logInfo("FqGameTimes", "登录成功次数: " + FqGame.sLoginSuccessTimes + "uid:" + userInfo.getUid());
        }

        @Override
        public void onFail(String errorMsg) {
            // The ball and timer are left as they are, and the timer's own loggedIn check stops
            // further reports.
            loggedIn = false; // 切换标志位为登录失败
            final IResult<LoginInfo> loginListener = FqGame.sIResultLoginInfo;
            if (loginListener != null) {
                loginListener.onFail(errorMsg);
            }
        }
    };

    // 支付回调
    public static ICallBack<String> payCallback = new ICallBack<String>() {
        @Override
        public void onSuccess(String paySuccessInfo) {
            // Payment results from the payment helpers are passed to the game's pay listener
            // unchanged.
            final IResult<String> payResult = FqGame.sIResultPay;
            if (payResult != null) {
                payResult.onSuccess(paySuccessInfo);
            }
        }

        @Override
        public void onFail(String payErrorMsg) {
            final IResult<String> payResult = FqGame.sIResultPay;
            if (payResult != null) {
                payResult.onFail(payErrorMsg);
            }
        }
    };

    // 获取是否订阅回调
    public static ICallBack<Boolean> subscribeCallback = new ICallBack<Boolean>() {
        @Override
        public void onSuccess(Boolean isSubscribe) {
            // The local listener shares the field's name; inside this method the name refers to
            // the FqGame listener, not to this callback.
            final IResult<Boolean> subscribeCallback = FqGame.sGetSubscribeType;
            if (subscribeCallback != null) {
                subscribeCallback.onSuccess(isSubscribe);
            }
        }

        @Override
        public void onFail(String queryErrorMsg) {
            final IResult<Boolean> subscribeCallback = FqGame.sGetSubscribeType;
            if (subscribeCallback != null) {
                subscribeCallback.onFail(queryErrorMsg);
            }
        }
    };
}

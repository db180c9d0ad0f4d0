/*
 * Runs the SDK's startup screen: it plays a splash overlay while it resolves a device identifier
 * and sends the init request, then reports one answer through FqGameHandler.initCallback. It
 * finishes only once both the splash and that answer are done. The init response leads to one of
 * five paths: close the game, a forced update dialog, an optional update dialog, a hand-off to
 * WebGameActivity, or applying the body's settings to SdkConfig. It also registers
 * application-wide activity callbacks that pause and resume Adjust, attach the floating ad view,
 * and show or hide the float ball for each resumed activity. Order in onCreate matters: the device
 * ID is set first, then the advertising ID lookup starts the init request.
 */
package com.talvemex.fqgamesdk.init;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.talvemex.fqgamesdk.ball.FloatBallActivity;
import com.talvemex.fqgamesdk.ball.FloatBallLandscapeActivity;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.utils.AdUtils;
import com.talvemex.fqgamesdk.utils.AdjustTracker;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.DeviceInfo;
import com.talvemex.fqgamesdk.utils.FqLogger;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastHelper;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InitActivity extends BaseActivity {

    public static final int defaultCode = 0;

    /**
     * Both flags must be true before finishIfReady finishes the activity; initFinished is set by
     * onInitSuccess or onInitFail, splashFinished when the splash animation ends.
     */
    private boolean initFinished = false;
    private boolean splashFinished = false;

    /**
     * Filled by loadActivityLists in onCreate: every activity declared in this app's package, SDK
     * screens where the float ball is hidden, and ad screens that get no floating ad view.
     */
    private List<String> ignoredActivityNames;
    private List<String> allActivityNames;
    private List<String> adActivityNames = new ArrayList<>();

    /**
     * Registered on the Application, so these hooks fire for every activity of the app, not only
     * this one.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            AdjustTracker.resumeAdjust();
            FqGameHandler.showFloatBall();

            // Order matters: the float ball is shown first, then hidden again if the activity is
            // not declared in this package or is an ignored SDK screen; resuming LoginActivity,
            // for example, shows and then hides it.
            String activityName = activity.getClass().getName();
            // While ads are enabled, every resumed activity outside the ad list gets the floating
            // ad view attached and added.
            if (!adActivityNames.contains(activityName) && AdUtils.isAdsEnabled()) {
                FloatingAdView.get().attach(activity);
                FloatingAdView.get().add();
            }

            //是否悬浮球显示
            boolean declared = false;
            for (String name : allActivityNames) {
                if (activityName.equals(name)) {
                    declared = true;
                    break;
                }
            }
            if (!declared) {
                FqGameHandler.hideFloatBall();
            }
            for (String ignoredActivityName : ignoredActivityNames) {
                if (activityName.equals(ignoredActivityName)) {
                    FqGameHandler.hideFloatBall();
                    break;
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            AdjustTracker.pauseAdjust();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Hides the float ball only when the whole app has gone to the background, not when
            // moving between its own activities.
            if (!AppUtils.isAppInForeground()) {
                FqGameHandler.hideFloatBall();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Overlays the splash layout on the decor view rather than the content view, so it covers the
     * whole window above activity_init.
     */
    private void playSplashAnimation() {
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final View animView = LayoutInflater.from(this).inflate(
                AppUtils.getResourceId("anim_splash", "layout"), decorView, false);
        // Consuming every touch keeps the screen beneath from reacting while the splash plays.
        animView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        decorView.addView(animView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );

        Animator animator = AnimatorInflater.loadAnimator(this,
                AppUtils.getResourceId("splash", "animator")
        );
        animator.setTarget(animView);
        // If init has already answered, this end callback is what finishes the activity; otherwise
        // the later init answer does.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                decorView.removeView(animView);
                splashFinished = true;
                finishIfReady();
            }
        });
        animator.start();
    }

    /**
     * Finishes only when both steps are done, whichever ends last; the isFinishing check stops a
     * later call, such as a dialog button after finish, from calling finish again.
     */
    private void finishIfReady() {
        if (!isFinishing() && initFinished && splashFinished) {
            finish();
        }
    }

    /**
     * Reports success to the host with the init_success string before marking init done.
     */
    private void onInitSuccess() {
        FqGameHandler.initCallback.onSuccess(
                AppUtils.getStringRes(AppUtils.getResourceId("init_success", "string")));
        initFinished = true;
        finishIfReady();
    }

    /**
     * Sends the init request built by RequestBuilder; it is started from fetchAdvertisingId and
     * from the single delayed retry, each time on the UI thread.
     */
    private void init() {
        RetrofitUtils.getInstance().init(
                RequestBuilder.getInstance().buildInitRequest(),
                new Observer<ResultContent<ResultInitBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<ResultInitBody> result) {
                        // "00000" hands the body on and "30046" reports a ban. Any other code
                        // reports a failed init.
                        switch (result.getHead().getResponseCode()) {
                            case "00000":
                                final ResultInitBody body = result.getBody();
                                handleInitBody(body);
                                // Runs after handleInitBody so that tdAppId and tdGameId already
                                // hold any values parsed from this body.
                                configurePayment(InitActivity.this);
                                break;
                            case "30046":
                                ToastHelper.showShortToastRes(
                                        AppUtils.getResourceId("player_is_banned", "string"));
                                onInitFail();
                                break;
                            default:
                                onInitFail();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed request is retried once; only a failed retry reports onFail,
                        // so the host hears a single answer.
                        if (retryScheduled) {
                            onInitFail();
                        }
                        scheduleRetry();
                        FqLogger.logError("FQSDK_LOG", "onError: 回调初始化失败 = " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        FqLogger.logInfo("FQSDK_LOG", "init: 发送了Https请求");
    }

    /**
     * Set inside the delayed retry, so it is true only for the second request; onError then
     * reports failure instead of retrying again.
     */
    private boolean retryScheduled = false;

    /**
     * Waits one second before sending init again, and returns at once if the retry has already
     * run.
     */
    private void scheduleRetry() {
        if (retryScheduled) return;

        FqLogger.logError("FQSDK_LOG", "retryInit");
        new Handler().postDelayed(
                () -> {
                    retryScheduled = true;
                    runOnUiThread(this::init);
                },
                1000);
    }

    /**
     * Looks up the advertising ID on a worker thread because the Play services call blocks; init
     * is posted to the UI thread whether the lookup succeeds or throws, so the request always
     * follows the ID attempt.
     */
    private void fetchAdvertisingId() {
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info adInfo =
                        AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());

                // A null or empty advertising ID keeps the device ID set in onCreate as deviceId.
                if (adInfo.getId() != null && !adInfo.getId().isEmpty()) {
                    SdkConfig.deviceId = adInfo.getId();
                }

                runOnUiThread(this::init);

            } catch (Exception e) {
                e.printStackTrace();

                runOnUiThread(this::init);
            }
        }).start();
    }

    /**
     * Reports failure to the host; like onInitSuccess it marks init done, so the activity still
     * waits for the splash to end before finishing.
     */
    private void onInitFail() {
        FqGameHandler.initCallback.onFail(
                AppUtils.getStringRes(AppUtils.getResourceId("init_fail", "string")));
        initFinished = true;
        finishIfReady();
    }

    /**
     * Optional update: not cancelable, and both buttons report init success, the update button
     * after opening the URL. Until a button is tapped, initFinished stays false and the activity
     * stays open.
     */
    private void showUpdateDialog(final String url) {
        new AlertDialog.Builder(this).
                setTitle(AppUtils.getResourceId("update_title", "string")).
                setCancelable(false).
                setPositiveButton(
                        AppUtils.getResourceId("update", "string"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openUrlInBrowser(url);
                                onInitSuccess();
                            }
                        }).
                setNegativeButton(
                        AppUtils.getResourceId("cancel", "string"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onInitSuccess();
                            }
                        }).
                create().show();
    }

    /**
     * Builds the three name lists read by the lifecycle callbacks. If the package lookup fails,
     * allActivityNames stays empty, so every resumed activity hides the float ball.
     */
    private void loadActivityLists() {
        allActivityNames = new ArrayList<>();
        try {
            PackageInfo packageInfo = AppUtils.getContext().getPackageManager().getPackageInfo(
                    AppUtils.getContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            for (ActivityInfo info : packageInfo.activities) {
                allActivityNames.add(info.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ignoredActivityNames = new ArrayList<>();
        ignoredActivityNames.add(FloatBallActivity.class.getName());
        ignoredActivityNames.add(FloatBallLandscapeActivity.class.getName());
        ignoredActivityNames.add(LoginActivity.class.getName());

        // Class names from the ironSource, Google Mobile Ads and Facebook libraries; the floating
        // ad view is not attached while one of these is resumed.
        this.adActivityNames.add("com.ironsource.sdk.controller.ControllerActivity");
        adActivityNames.add("com.ironsource.sdk.controller.InterstitialActivity");
        adActivityNames.add("com.ironsource.sdk.controller.OpenUrlActivity");

        adActivityNames.add("com.google.android.gms.ads.AdActivity");
        adActivityNames.add("com.facebook.FacebookActivity");
        adActivityNames.add("com.facebook.CustomTabActivity");
        adActivityNames.add("com.facebook.ads.AudienceNetworkActivity");
    }

    /**
     * Callbacks are registered and the lists loaded before any other activity can resume. The
     * device ID is set before the advertising lookup, so a missing advertising ID leaves it in
     * place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppUtils.getResourceId("activity_init", "layout"));

        askPermissions();

        // RegisterLifecycle callback to track activity changes
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        loadActivityLists();

        String deviceId = DeviceInfo.getDeviceId();
        // deviceId starts as the device ID, or "" when there is none; fetchAdvertisingId may
        // overwrite it.
        SdkConfig.deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;

        SdkConfig.androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


        // The splash runs alongside the advertising ID lookup and the init request, so either one
        // may finish first.
        fetchAdvertisingId();

        playSplashAnimation();


        FqLogger.logInfo("FQSDK_LOG", "onCreate: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Requests the listed permissions after a one-second delay; onRequestPermissionsResult only
     * passes the result to super, so no init step depends on the answer.
     */
    private void askPermissions() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final String[] perms = {Manifest.permission.VIBRATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                        Manifest.permission.CHANGE_NETWORK_STATE};
                ActivityCompat.requestPermissions(InitActivity.this, perms, 3201);
            }
        }, 1000);
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW, usually a browser.
     */
    private void openUrlInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    /**
     * 初始化返回
     */
    private void applyInitBody(ResultInitBody resultInitBody) {

        //解析获取游戏信息和参数
        if ("1".equals(resultInitBody.getIsFloatDisable())) {
            SdkConfig.floatBallDisabled = true;
        } else {
            SdkConfig.floatBallDisabled = false;
        }
        // These four fields are copied straight from the body; WebGameActivity later reads
        // h5GameUrl and serverStatus.
        SdkConfig.linkQq = resultInitBody.getLinkQq();
        SdkConfig.linkTel = resultInitBody.getLinkTel();
        SdkConfig.h5GameUrl = resultInitBody.getH5GameUrl();
        SdkConfig.serverStatus = resultInitBody.getServerStatus();

        //解析渠道参数
        if (resultInitBody.getGameParams() != null && resultInitBody.getGameParams().length() > 50) {
            // Parsed only when longer than 50 chars, as '&'-separated key=value pairs: 'signture'
            // sets gameSignature and 'clientId' sets gameClientId. Each value is cut at its first
            // '=', so 'clientId=ab=c' gives 'ab'. A pair with no value throws, which ends the loop
            // and keeps the values set so far.
            try {
                String[] params = resultInitBody.getGameParams().split("&");
                for (int i = 0; i < params.length; i++) {
                    String key = params[i].split("=")[0];
                    if (key.equals("signture")) {
                        SdkConfig.gameSignature = params[i].split("=")[1];
                    }
                    if (key.equals("clientId")) {
                        SdkConfig.gameClientId = params[i].split("=")[1];
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Parsed only when longer than 20 chars: td_app_id goes to tdAppId and td_game_id to
        // tdGameId. A malformed pair shows a toast and stops parsing.
        if (!resultInitBody.getAdPrams().equals("") && resultInitBody.getAdPrams().length() > 20) {
            try {
                // Values are split the same way; 'td_app_id=123&td_game_id=456' sets tdAppId to
                // '123' and tdGameId to '456'.
                String[] tds = resultInitBody.getAdPrams().split("&");
                for (int j = 0; j < tds.length; j++) {
                    String tdKey = tds[j].split("=")[0];
                    if (tdKey.equals("td_app_id")) {
                        SdkConfig.tdAppId = tds[j].split("=")[1];
                    }
                    if (tdKey.equals("td_game_id")) {
                        SdkConfig.tdGameId = tds[j].split("=")[1];
                    }
                }

            } catch (Exception e) {
                ToastHelper.showShortToast("ID配置错误");
                e.printStackTrace();
            }
        }

    }

    /**
     * 强制更新弹窗
     */
    private void showForcedUpdateDialog(final String url) {
        // Forced update: the single update button opens the URL and reports init failure; with no
        // cancel button and setCancelable(false), init stays unfinished until it is tapped.
        new AlertDialog.Builder(this).
                setTitle(AppUtils.getResourceId("update_title", "string")).
                setCancelable(false).
                setPositiveButton(
                        AppUtils.getResourceId("update", "string"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openUrlInBrowser(url);
                                onInitFail();
                            }
                        }).
                create().show();
    }

    /**
     * 数据处理
     */
    private void handleInitBody(final ResultInitBody resultInitBody) {
        // Checked in priority order: closeState '1' wins over any update state, and updateState
        // '2' over '1'. The close, forced update and web game paths report failure and skip
        // applyInitBody, so SdkConfig keeps its earlier values there.
        if ("1".equals(resultInitBody.getCloseState())) {
            //关闭游戏
            openUrlInBrowser(resultInitBody.getCloseUrl());
            onInitFail();
        } else if ("2".equals(resultInitBody.getUpdateState())) {
            //强制更新
            showForcedUpdateDialog(resultInitBody.getUpdateUrl());
        } else if ("1".equals(resultInitBody.getUpdateState())) {
            //提示更新
            showUpdateDialog(resultInitBody.getUpdateUrl());
            // Applied right away while the optional dialog is still showing; the dialog's buttons
            // report success later.
            applyInitBody(resultInitBody);
        } else {
            //加载h5游戏
            if (resultInitBody.getServerStatus().equals("1") && resultInitBody.getH5GameUrl() != null && resultInitBody.getH5GameUrl().startsWith("http")) {
                // Stored because applyInitBody is not called on this path; WebGameActivity reads
                // the URL back from the 'data' preferences under 'sH5GameUrl' unless SdkConfig
                // already holds serverStatus '1' and a URL.
                SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putString("sH5GameUrl", resultInitBody.getH5GameUrl());
                editor.apply();

                Intent intent = new Intent(this, WebGameActivity.class);
                startActivity(intent);
                // Reports failure to the host once the web game has started, which ends this
                // activity after the splash.
                onInitFail();

            } else {
                applyInitBody(resultInitBody);
                onInitSuccess();
            }
        }
    }

    /**
     * Builds a PaymentInfo whose tdAppId is both ids joined by '&', for example '123&456'.
     */
    private void configurePayment(Context context) {
        new PaymentInfo()
                .setTdAppId(SdkConfig.tdAppId + "&" + SdkConfig.tdGameId);
    }

    /**
     * Back presses are ignored, so this screen closes only through finishIfReady.
     */
    @Override
    public void onBackPressed() {
    }
}

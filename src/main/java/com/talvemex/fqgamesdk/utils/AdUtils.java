/*
 * Wraps three ad networks behind static calls: Google Mobile Ads (with mediation), Columbus, and
 * Facebook banners. Each load, show, click, reward and error step is reported to a backend.
 * initAds must run first. It reads placement IDs from string resources, initializes Columbus when
 * both keys exist and Google Mobile Ads when any AdMob placement exists, then preloads rewarded
 * and interstitial ads. Loaded full-screen ads live in static fields until a show consumes them,
 * and they are reloaded after dismissal or a show failure. Banners from all networks share one
 * FloatingAdView container, with per-network loaded flags and adCloseClick deciding visibility.
 * Paid-event revenue is logged per impression and accumulated in a preference cache until it
 * reaches one cent.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.mediation.LevelPlay;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Every member is static, so all Activities share the same loaded ads, placement IDs and banner
 * flags for the life of the process.
 */
public class AdUtils {
    /**
     * Set in the static initializer when the SDK class can be loaded. This records that the
     * library is present, not that anything is configured or loaded.
     */
    private static boolean mAdmobIsAdAvailable;
    private static boolean mColumbusIsAdAvailable;
    private static boolean sIsAdAvailable;

    /**
     * Per-network banner loaded flags. Each banner show call clears the other networks' flags, so
     * isAdReady reports only the network most recently requested.
     */
    private static boolean columbusLoaded;
    private static boolean fbLoaded;
    private static boolean googleLoaded;
    /**
     * Set by closeBannerAd and cleared by every banner show call. A banner that finishes loading
     * after a close then leaves the container hidden.
     */
    private static boolean adCloseClick;


    static {
        try {
            // The Google SDK counts as available only if this class is on the classpath. A missing
            // class leaves the flag false and prints the trace, so class initialization still
            // succeeds.
            Class.forName("com.google.android.gms.ads.MobileAds");
            mAdmobIsAdAvailable = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            Class.forName("com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk");
            mColumbusIsAdAvailable = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Ads count as enabled if either network's SDK is present. The Facebook library is not
        // probed here, so it never affects this flag.
        sIsAdAvailable = mAdmobIsAdAvailable || mColumbusIsAdAvailable;
        FqLogger.logInfo("sIsAdAvailable", "admob=" + mAdmobIsAdAvailable + " columbus=" + mColumbusIsAdAvailable);
    }

    /**
     * Holds the mediation adapter class name from the latest AdMob load, whether rewarded or
     * interstitial. Both ad types write it, so a show report can carry the adapter of the other
     * type's most recent load.
     */
    private static String adapter = "admob";
    /**
     * Non-null means a rewarded ad is loaded and not yet shown. Dismissal and show failure null it
     * before reloading.
     */
    private static RewardedAd mRewardedAd = null;
    /**
     * Set only in the earned-reward callback and reset at the start of each AdMob show. Null at
     * dismissal means no reward was earned.
     */
    private static RewardItem rewardItem = null;
    private static InterstitialAd mInterstitialAd = null;

    /**
     * AdMob placement IDs stay empty until initAds fills them. An empty ID is what makes the
     * matching adMob*Available check false.
     */
    private static String reward = "";
    private static String banner = "";
    private static String inter = "";

    //Facebook
    private static String fbBanner = "";

    //columbus
    private static String columbusApiKey = "";
    /**
     * Both the key and the secret must be non-empty for initAds to initialize Columbus.
     */
    private static String columbusSecretKey = "";
    private static String columbusReward = "";
    private static String columbusBanner = "";
    private static String columbusInter = "";

    /**
     * Each Columbus load creates a fresh object and overwrites the matching field. Only the banner
     * view is destroyed before it is replaced.
     */
    private static BannerAdView columbusBannerAdView = null;
    private static com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd columbusInterstitialAd = null;
    private static RewardedVideoAd columbusRewardedVideoAd = null;

    /**
     * Set only by initColumbusAd and never cleared. Every columbus*Available check requires it.
     */
    private static boolean mColumbusInited;

    /**
     * True once Columbus is initialized and the rewarded placement is configured, even when no ad
     * is loaded yet. The show path checks loading separately.
     */
    private static boolean columbusRewardAdAvailable() {
        return mColumbusInited && AppUtils.isNotEmptyString(columbusReward);
    }

    private static boolean columbusBannerAdAvailable() {
        return mColumbusInited && AppUtils.isNotEmptyString(columbusBanner);
    }

    private static boolean columbusInterAdAvailable() {
        return mColumbusInited && AppUtils.isNotEmptyString(columbusInter);
    }

    private static boolean columbusKeysConfigured() {
        return AppUtils.isNotEmptyString(columbusApiKey) && AppUtils.isNotEmptyString(columbusSecretKey);
    }

    /**
     * Fixed at class initialization from SDK presence alone. It does not reflect configuration or
     * the region check.
     */
    public static boolean isAdsEnabled() {
        return sIsAdAvailable;
    }

    /**
     * Means only that an AdMob rewarded placement ID was configured. Whether an ad is loaded is
     * tracked by mRewardedAd.
     */
    private static boolean adMobRewardAdAvailable() {
        return AppUtils.isNotEmptyString(reward);
    }

    private static boolean adMobBannerAdAvailable() {
        return AppUtils.isNotEmptyString(banner);
    }

    private static boolean adMobInterAdAvailable() {
        return AppUtils.isNotEmptyString(inter);
    }

    /**
     * Gate for initializing Google Mobile Ads: any one configured placement is enough.
     */
    private static boolean adMobAnyAdConfigured() {
        return adMobRewardAdAvailable() || adMobInterAdAvailable() || adMobBannerAdAvailable();
    }

    /**
     * Uses only the AdMob rewarded ad. When nothing is loaded, the caller gets onAdVideoShowFailed
     * plus a toast, and no reload is started here.
     */
    public static void showRewardAd(Activity activity) {
        if (!isAdsEnabled() || IpRegionChecker.isChinaIp) {
            return;
        }

        FqLogger.logInfo("AdUtils", "showRewardedVideo: ");

        if (mRewardedAd != null) {
            showGoogleRewardAd(activity);
        } else {
            ToastHelper.showShortToast("no reward ads ready");
            if (FqGame.sOnAdVideoRewardListener != null) {
                FqGame.sOnAdVideoRewardListener.onAdVideoShowFailed();
            }
        }
    }

    /**
     * Resets rewardEarned before showing, so the onAdClosed handler judges only this show. That
     * flag is shared with the AdMob path. When nothing is loaded, it reports a show failure and
     * starts a new load.
     */
    private static void showColumbusRewardAd(Activity activity) {
        if (columbusRewardedVideoAd != null && columbusRewardedVideoAd.isAdLoaded()) {
            rewardEarned = false;
            columbusRewardedVideoAd.show();
        } else {
            ToastHelper.showShortToast("no reward ads ready");
            if (FqGame.sOnAdVideoRewardListener != null) {
                FqGame.sOnAdVideoRewardListener.onAdVideoShowFailed();
            }
            loadColumbusAd(activity);
        }
    }

    /**
     * Unlike the AdMob entry points, this one does not check the China IP flag. If Columbus is not
     * initialized or has no rewarded placement, it returns without any failure callback.
     */
    public static void showColumbusRewardAdIfAvailable(Activity activity) {
        if (!isAdsEnabled()) {
            return;
        }

        if (columbusRewardAdAvailable()) {
            showColumbusRewardAd(activity);
        }
    }

    /**
     * Returns before touching any state when ads are disabled or the IP is in China, so every
     * placement ID stays empty. All IDs are read before either SDK is initialized, so the
     * availability helpers and load methods see them. Columbus is initialized before Google.
     */
    public static void initAds(Activity activity) {
        if (!isAdsEnabled() || IpRegionChecker.isChinaIp) {
            return;
        }
        reward = activity.getString(AppUtils.getResourceId("fqad_admob_reward_placement", "string"));
        banner = activity.getString(AppUtils.getResourceId("fqad_admob_banner_placement", "string"));
        inter = activity.getString(AppUtils.getResourceId("fqad_admob_inter_placement", "string"));
        //fb广告位
        fbBanner = activity.getString(AppUtils.getResourceId("fqad_fb_banner_placement", "string"));

        columbusApiKey = activity.getString(AppUtils.getResourceId("fqad_columbus_app_key", "string"));
        columbusSecretKey = activity.getString(AppUtils.getResourceId("fqad_columbus_app_secret", "string"));
        columbusReward = activity.getString(AppUtils.getResourceId("fqad_columbus_reward_placement", "string"));
        columbusBanner = activity.getString(AppUtils.getResourceId("fqad_columbus_banner_placement", "string"));
        columbusInter = activity.getString(AppUtils.getResourceId("fqad_columbus_inter_placement", "string"));


        // Columbus init needs both the SDK on the classpath and both keys configured.
        if (mColumbusIsAdAvailable) {
            if (columbusKeysConfigured()) {
                initColumbusAd(activity);
            }
        }

        if (mAdmobIsAdAvailable) {
            if (adMobAnyAdConfigured()) {
                // These consent and privacy flags for the mediated networks are set before
                // MobileAds.initialize. That puts them in place before adapter initialization
                // starts.
                MetaData metaData = new MetaData(activity);
                metaData.set("gdpr.consent", true);
                metaData.commit();

                MetaData privacyMetaData = new MetaData(activity);
                privacyMetaData.set("privacy.consent", true);
                privacyMetaData.commit();

                LevelPlay.setConsent(true);
                LevelPlay.setMetaData("do_not_sell", "true");

                AppLovinPrivacySettings.setHasUserConsent(true, activity);
                AppLovinPrivacySettings.setDoNotSell(true, activity);

                AppLovinSdk.getInstance(activity).getSettings().setMuted(true);
                // Rewarded and interstitial ads are preloaded only after initialization completes.
                // Banners are loaded on demand by the show methods.
                MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        FqLogger.logInfo("AdUtils", "initialize: " + initializationStatus.getAdapterStatusMap());
                        loadGoogleRewardAd(activity);
                        loadGoogleInterAd(activity);
                    }
                });
            }
        }
    }

    /**
     * Each call reports a request and creates a new RewardedVideoAd, dropping the previous
     * reference. The close handler calls back in here so another ad is loading for the next show.
     * The error handler does not, so a failed load stays failed until something else triggers a
     * load.
     */
    private static void loadColumbusAd(Activity activity) {
        if (!AppUtils.isNotEmptyString(columbusReward)) {
            return;
        }

        reportAdEvent(columbusReward, "video", columbusReward, "columbus", "request");

        columbusRewardedVideoAd = new RewardedVideoAd(activity, columbusReward);
        columbusRewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded() {
                FqLogger.logInfo("AdUtils", "columbus reward onAdLoaded");
                reportAdEvent(columbusReward, "video", columbusReward, "columbus", "load");
            }

            @Override
            public void onLoggingImpression() {
                FqLogger.logInfo("AdUtils", "columbus reward onLoggingImpression");
                reportAdEvent(columbusReward, "video", columbusReward, "columbus", "show");
            }

            @Override
            public void onAdClosed() {
                FqLogger.logInfo("AdUtils", "columbus reward onAdClosed");
                // rewardEarned is set only when the video completes. Closing early therefore
                // reports no_reward and skips the reward callback.
                if (rewardEarned) {
                    reportAdEvent(columbusReward, "video", columbusReward, "columbus", "reward");
                    if (FqGame.sOnAdVideoRewardListener != null) {
                        FqGame.sOnAdVideoRewardListener.onAdVideoCloseAndReward();
                    }
                } else {
                    reportAdEvent(columbusReward, "video", columbusReward, "columbus", "no_reward");
                }
                loadColumbusAd(activity);
            }

            @Override
            public void onError(NativeAdError adError) {
                String errorMsg = "unknown";
                // A null error still yields a report, with the message "unknown".
                if (adError != null) {
                    errorMsg = adError.getErrorCode() + adError.getErrorMessage();
                }
                FqLogger.logError("AdUtils", "columbus reward onError:" + errorMsg);
                reportAdEventWithError(columbusReward, "video", columbusReward, "columbus", "error", errorMsg);
            }

            @Override
            public void onAdClicked() {
                FqLogger.logInfo("AdUtils", "columbus reward onAdClicked");
                reportAdEvent(columbusReward, "video", columbusReward, "columbus", "click");
            }

            @Override
            public void onRewardedVideoCompleted() {
                FqLogger.logInfo("AdUtils", "columbus reward onRewardedVideoCompleted");
                //奖励发放
                rewardEarned = true;
            }
        });
        columbusRewardedVideoAd.loadAd();
    }

    /**
     * GDPR consent is set before initialize. The init flag is set right after the initialize call,
     * without waiting for any result, and the rewarded and interstitial preloads then start.
     */
    private static void initColumbusAd(Activity activity) {
        FqLogger.logInfo("AdUtils", "initColumbusAd");
        AdGlobalSdk.setGDPRConsent(true);
        AdGlobalSdk.initialize(activity.getApplicationContext(), columbusApiKey, columbusSecretKey);
        mColumbusInited = true;

        loadColumbusAd(activity);
        loadColumbusInterAd(activity);
    }

    /**
     * Display goes through registerViewForInteraction on the loaded interstitial. When not ready,
     * the caller only sees a toast, with no listener callback, and a reload starts.
     */
    private static void showColumbusInterAd(Activity activity) {
        if (columbusInterstitialAd != null && columbusInterstitialAd.isAdLoaded()) {
            columbusInterstitialAd.registerViewForInteraction();
        } else {
            ToastHelper.showShortToast("The interstitial ad wasn't ready yet.");
            loadColumbusInterAd(activity);
        }
    }

    public static void showColumbusInterAdIfAvailable(Activity activity) {
        if (!isAdsEnabled()) {
            return;
        }

        if (columbusInterAdAvailable()) {
            showColumbusInterAd(activity);
        }
    }

    /**
     * Like the rewarded loader, this creates a new interstitial on every call. It reloads after
     * close but not after an error.
     */
    private static void loadColumbusInterAd(Activity activity) {
        if (!AppUtils.isNotEmptyString(columbusInter)) {
            return;
        }

        reportAdEvent(columbusInter, "inter", columbusInter, "columbus", "request");

        columbusInterstitialAd = new com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd(activity, columbusInter);
        columbusInterstitialAd.setAdEventListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                FqLogger.logInfo("AdUtils", "columbus inter onAdLoaded");//Called when an interstitialAd is loaded
                reportAdEvent(columbusInter, "inter", columbusInter, "columbus", "load");
            }

            @Override
            public void onLoggingImpression() {
                FqLogger.logInfo("AdUtils", "columbus inter onLoggingImpression");
                reportAdEvent(columbusInter, "inter", columbusInter, "columbus", "show");
            }

            @Override
            public void onAdClosed() {
                FqLogger.logInfo("AdUtils", "columbus inter onAdClosed");//Called when an interstitialAd is closed
                // The caller's close listener runs before the reload starts.
                if (FqGame.sOnAdInterListener != null) {
                    FqGame.sOnAdInterListener.onAdClose();
                }
                loadColumbusInterAd(activity);
            }

            @Override
            public void onAdError(InterstitialAdError adError) {
                String errorMsg = "unknown";
                if (adError != null) {
                    errorMsg = adError.getErrorCode() + adError.getErrorMessage();
                }
                FqLogger.logError("AdUtils", "columbus inter onError:" + errorMsg);
                reportAdEventWithError(columbusInter, "inter", columbusInter, "columbus", "error", errorMsg);
            }

            @Override
            public void onAdClicked() {
                FqLogger.logInfo("AdUtils", "columbus inter onAdClicked");
                reportAdEvent(columbusInter, "inter", columbusInter, "columbus", "click");
            }
        });

        columbusInterstitialAd.loadAd();
    }

    /**
     * The start is logged even when no placement is configured and the method returns at once.
     */
    private static void loadGoogleInterAd(Activity activity) {
        FqLogger.logInfo("AdUtils", "admob inter start load");

        if (!AppUtils.isNotEmptyString(inter)) {
            return;
        }

        // The request is reported with source "admob". The load and error reports use the
        // mediation adapter name instead.
        reportAdEvent(inter, "inter", inter, "admob", "request");


        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, inter, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Overwrites the shared adapter name on every successful load.
                adapter = interstitialAd.getResponseInfo().getMediationAdapterClassName();
                FqLogger.logInfo("AdUtils", "admob inter onAdLoaded:" + interstitialAd.getResponseInfo().getMediationAdapterClassName());

                mInterstitialAd = interstitialAd;
                mInterstitialAd.setOnPaidEventListener(adValue -> onAdPaidEvent(adValue));
                reportAdEvent(inter, "inter", inter, adapter, "load");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // An error without response info, or an empty adapter name, keeps the last known
                // adapter for the error report.
                String mediationAdapterClassName = loadAdError.getResponseInfo() == null ? "" : loadAdError.getResponseInfo().getMediationAdapterClassName();
                if (!TextUtils.isEmpty(mediationAdapterClassName)) {
                    adapter = mediationAdapterClassName;
                }

                // Clearing the ad makes isAdReady false and turns showGoogleInterAd into a toast.
                // No retry is scheduled from this callback.
                mInterstitialAd = null;
                FqLogger.logError("AdUtils", "admob inter onAdFailedToLoad："+loadAdError);
                String errorMsg = "code = " + loadAdError.getCode() + " message = " + loadAdError.getMessage();
                reportAdEventWithError(inter, "inter", inter, adapter, "error", errorMsg);
            }
        });

    }

    /**
     * Mirrors loadGoogleInterAd for the rewarded placement. It shares the same adapter field and
     * the same error fallback for the adapter name.
     */
    private static void loadGoogleRewardAd(Activity activity) {
        FqLogger.logInfo("AdUtils", "admob reward start load");

        if (!AppUtils.isNotEmptyString(reward)) {
            return;
        }

        reportAdEvent(reward, "video", reward, "admob", "request");

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, reward, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                adapter = rewardedAd.getResponseInfo().getMediationAdapterClassName();
                FqLogger.logInfo("AdUtils", "admob onAdLoaded:" + rewardedAd.getResponseInfo().getMediationAdapterClassName());
                FqLogger.logInfo("AdUtils", "admob onAdLoaded:" + rewardedAd.getAdUnitId());

                mRewardedAd = rewardedAd;
                mRewardedAd.setOnPaidEventListener(adValue -> onAdPaidEvent(adValue));
                reportAdEvent(reward, "video", reward, adapter, "load");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String mediationAdapterClassName = loadAdError.getResponseInfo() == null ? "" : loadAdError.getResponseInfo().getMediationAdapterClassName();
                if (!TextUtils.isEmpty(mediationAdapterClassName)) {
                    adapter = mediationAdapterClassName;
                }

                // Once nulled, showRewardAd and showGoogleRewardAd report a show failure until
                // another load succeeds.
                mRewardedAd = null;
                FqLogger.logError("AdUtils", "admob onAdFailedToLoad："+loadAdError);
                String errorMsg = "code = " + loadAdError.getCode() + " message = " + loadAdError.getMessage();
                reportAdEventWithError(reward, "video", reward, adapter, "error", errorMsg);
            }
        });

    }

    /**
     * Revenue hook for the full-screen AdMob ads. The AdMob banner calls reportAdRevenue directly,
     * which has the same effect.
     */
    static void onAdPaidEvent(AdValue adValue) {
        reportAdRevenue(adValue);
    }

    private static void reportAdRevenue(AdValue adValue){
        Bundle params = new Bundle();
        // Converts micro-units to whole currency units. For example, 2500 micros gives 0.0025. The
        // currency is always labelled USD.
        double revenueInUSD = adValue.getValueMicros() / 1000000.0;
        params.putDouble("value", revenueInUSD);
        params.putString("currency", "USD");

        int precisionType = adValue.getPrecisionType();
        String precisionTypeStr = "Invalid";
        // Maps the numeric precision type to a label. Any value other than 0 to 3 keeps the label
        // "Invalid".
        switch (precisionType) {
            case 0:
                precisionTypeStr = "UNKNOWN";
                break;
            case 1:
                precisionTypeStr = "ESTIMATED";
                break;
            case 2:
                precisionTypeStr = "PUBLISHER_PROVIDED";
                break;
            case 3:
                precisionTypeStr = "PRECISE";
                break;
        }
        params.putString("precisionType", precisionTypeStr);
        // One analytics event is logged for every paid impression, however small.
        FqGame.mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", params);

        // Adds this impression to the cached running total. For example, a cache of 0.008 plus
        // 0.0025 gives 0.0105, which reaches 0.01, so the total event is logged and the cache is
        // reset to 0. A cache of 0.005 plus 0.0025 gives 0.0075, which is stored and no event is
        // logged.
        float amount = (float) (PreferenceStore.getInstance().getTaichiTroasCache() + revenueInUSD);
        if(amount >= 0.01){
            //清零
            Bundle totalParams = new Bundle();
            totalParams.putDouble("value", amount);
            totalParams.putString("currency", "USD");
            FqGame.mFirebaseAnalytics.logEvent("Total_Ads_Revenue_001", totalParams);

            PreferenceStore.getInstance().setTaichiTroasCache(0f);
        }else {
            // The running total is kept as a float in preferences until it crosses the threshold.
            PreferenceStore.getInstance().setTaichiTroasCache(amount);
        }
    }

    /**
     * Requests the Facebook banner and clears the other networks' loaded flags and the close flag.
     * If a Facebook banner is already loaded, the container is only made visible again. Otherwise
     * a new banner view replaces whatever the container holds.
     */
    public static void showBannerAd(Activity activity) {
        if (!isAdsEnabled() || IpRegionChecker.isChinaIp) {
            return;
        }

        columbusLoaded = false;
        googleLoaded = false;
        adCloseClick = false;

        if (fbLoaded) {
            FloatingAdView.get().setVisibility(true);
            reportAdEvent(fbBanner, "banner", fbBanner, "facebook", "show");
        } else {
            showFbBannerAd(activity);
        }
    }

    /**
     * The AdMob counterpart of showBannerAd, with the same flag handling and reuse of an already
     * loaded banner.
     */
    public static void showAdmobBannerAd(Activity activity) {
        if (!isAdsEnabled() || IpRegionChecker.isChinaIp) {
            return;
        }

        fbLoaded = false;
        columbusLoaded = false;
        adCloseClick = false;

        if (googleLoaded) {
            FloatingAdView.get().setVisibility(true);
            reportAdEvent(banner, "banner", banner, "admob", "show");
        } else {
            showGoogleBannerAd(activity);
        }
    }

    /**
     * Only hides the container and sets adCloseClick. The banner view and its loaded flag stay in
     * place, so the next show of the same network just unhides it.
     */
    public static void closeBannerAd(Activity activity) {
        if (!isAdsEnabled() || IpRegionChecker.isChinaIp) {
            return;
        }

        FqLogger.logInfo("AdUtils", "closeBannerAd: ");
        adCloseClick = true;
        FloatingAdView.get().setVisibility(false);
    }

    /**
     * Unlike the other banner entry points, this one does not check the China IP flag. It also
     * needs Columbus to be initialized with a banner placement, and does nothing otherwise.
     */
    public static void showColumbusBannerAd(Activity activity) {
        if (!isAdsEnabled()) {
            return;
        }

        if (columbusBannerAdAvailable()) {
            fbLoaded = false;
            googleLoaded = false;
            adCloseClick = false;

            if (columbusLoaded) {
                FloatingAdView.get().setVisibility(true);
                reportAdEvent(columbusBanner, "banner", columbusBanner, "columbus", "show");
            } else {
                loadColumbusBannerAd(activity);
            }
        }
    }

    private static void loadColumbusBannerAd(final Activity activity) {
        //1.首先检查banner所需参数是否为空
        if (!AppUtils.isNotEmptyString(columbusBanner)) {
            return;
        }
        //2、然后检查banner容器是否为空
        if (FloatingAdView.get().getAdBanner() == null) {
            return;
        }
        //3、最后去创建banner并且load request
        if (columbusBannerAdView != null) {
            // Destroys the previous Columbus banner before replacing the reference, so the old
            // view is not left behind.
            columbusBannerAdView.destroy();
            columbusBannerAdView = null;
        }


        columbusBannerAdView = new BannerAdView(activity);
        columbusBannerAdView.setPlaceId(columbusBanner);
        List<com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.AdSize> adSizeList = new ArrayList<>();
        //320 * 50
        adSizeList.add(new com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.AdSize(320, 50));
        columbusBannerAdView.setAdSizeList(adSizeList);
        // 开启第三方模板
        columbusBannerAdView.setWebViewAllowed(true);

        //4.add
        FloatingAdView.get().getAdBanner().removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The container is emptied first, so it holds exactly one banner, and the new one goes in
        // at index 0.
        FloatingAdView.get().getAdBanner().addView(columbusBannerAdView, 0, params);
        reportAdEvent(columbusBanner, "banner", columbusBanner, "columbus", "request");

        columbusBannerAdView.setAdEventListener(new BannerAdListener() {
            @Override
            public void onAdLoaded(int i, int i1) {
                FqLogger.logInfo("AdUtils", "columbus banner onAdLoaded");
                reportAdEvent(columbusBanner, "banner", columbusBanner, "columbus", "load");
                // Marks the Columbus banner loaded. The container is shown unless closeBannerAd
                // ran after the request.
                columbusLoaded = true;
                if (!adCloseClick) {
                    FloatingAdView.get().setVisibility(true);
                }
            }

            @Override
            public void onLoggingImpression() {
                FqLogger.logInfo("AdUtils", "columbus banner onLoggingImpression");
                reportAdEvent(columbusBanner, "banner", columbusBanner, "columbus", "show");
            }

            @Override
            public void onAdClosed() {
                FqLogger.logInfo("AdUtils", "columbus banner onAdClosed");
            }

            @Override
            public void onAdError(BannerAdError adError) {
                String errorMsg = "unknown";
                if (adError != null) {
                    errorMsg = adError.getErrorCode() + adError.getErrorMessage();
                }
                FqLogger.logError("AdUtils", "columbus banner onAdError:" + errorMsg);
                reportAdEventWithError(columbusBanner, "banner", columbusBanner, "columbus", "error", errorMsg);
            }

            @Override
            public void onAdClicked() {
                FqLogger.logInfo("AdUtils", "columbus banner onAdClicked");
                reportAdEvent(columbusBanner, "banner", columbusBanner, "columbus", "click");
            }
        });
        columbusBannerAdView.loadAd();
    }

    /**
     * Creates a new Facebook banner view on every call, with no check that the placement is
     * configured. The listener below sets fbLoaded and shows the container unless a close was
     * requested.
     */
    private static void showFbBannerAd(final Activity activity) {
        //检查banner容器是否为空
        if (FloatingAdView.get().getAdBanner() == null) {
            return;
        }

        //创建banner并且load request
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, fbBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        //add
        FloatingAdView.get().getAdBanner().removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FloatingAdView.get().getAdBanner().addView(adView, 0, params);
        reportAdEvent(fbBanner, "banner", fbBanner, "facebook", "request");
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // The error is reported without the error message, unlike the Columbus error
                // reports.
                reportAdEvent(fbBanner, "banner", fbBanner, "facebook", "error");
                FqLogger.logError("AdUtils", "loadFbBannerAd onError:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                reportAdEvent(fbBanner, "banner", fbBanner, "facebook", "load");
                FqLogger.logInfo("AdUtils", "loadFbBannerAd onAdLoaded");
                fbLoaded = true;
                if (!adCloseClick) {
                    FloatingAdView.get().setVisibility(true);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                reportAdEvent(fbBanner, "banner", fbBanner, "facebook", "click");
                FqLogger.logInfo("AdUtils", "loadFbBannerAd onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                FqLogger.logInfo("AdUtils", "loadFbBannerAd Impression");
                reportAdEvent(fbBanner, "banner", fbBanner, "facebook", "show");
            }
        };
        // The Facebook SDK takes the listener through the load config rather than a setter on the
        // view.
        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
        adView.loadAd(loadAdConfig);
    }

    /**
     * Builds a fresh AdMob banner view each time using the configured banner placement. The load
     * is started, and the paid-event and ad listeners are then attached.
     */
    private static void showGoogleBannerAd(final Activity activity) {
        //检查banner容器是否为空
        if (FloatingAdView.get().getAdBanner() == null) {
            return;
        }
        //创建banner并且load request
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(banner);

        //add
        FloatingAdView.get().getAdBanner().removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        FloatingAdView.get().getAdBanner().addView(adView, 0, params);

        reportAdEvent(banner, "banner", banner, "admob", "request");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Banner revenue goes through the same analytics and running-total path as the full-screen
        // ads.
        adView.setOnPaidEventListener(adValue -> reportAdRevenue(adValue));

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                reportAdEvent(banner, "banner", banner, "admob", "load");
                FqLogger.logInfo("AdUtils", "onBannerAdLoaded");
                // Marks the AdMob banner loaded. The container is made visible only if the user
                // has not closed it since the request.
                googleLoaded = true;
                if (!adCloseClick) {
                    FloatingAdView.get().setVisibility(true);
                }
            }

            @Override
            public void onAdImpression() {
                FqLogger.logInfo("AdUtils", "onAdImpression");
                reportAdEvent(banner, "banner", banner, "admob", "show");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                reportAdEvent(banner, "banner", banner, "admob", "error");
                FqLogger.logError("AdUtils", "onBannerAdLoadFailed:" + loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {
                FqLogger.logInfo("AdUtils", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                reportAdEvent(banner, "banner", banner, "admob", "click");
                FqLogger.logInfo("AdUtils", "onBannerAdClicked");
            }

            @Override
            public void onAdClosed() {
                FqLogger.logInfo("AdUtils", "onAdClosed");
            }
        });

    }

    /**
     * The banner types return the flag of the network last requested, since each show clears the
     * others' flags. Native is always false. For interstitial and video, a configured AdMob
     * placement decides the answer on its own. For example, with an AdMob interstitial placement
     * configured, no loaded AdMob ad and a loaded Columbus one, the result is false. Columbus is
     * consulted only when no AdMob placement exists.
     */
    public static boolean isAdReady(Activity activity, int adType) {

        if (!isAdsEnabled() || IpRegionChecker.isChinaIp) {
            return false;
        }

        if (adType == FqGame.AD_TYPE_BANNER) {
            return googleLoaded;
        } else if (adType == FqGame.AD_TYPE_FB_BANNER) {
            return fbLoaded;
        } else if (adType == FqGame.AD_TYPE_COLUMBUS_BANNER) {
            return columbusLoaded;
        } else if (adType == FqGame.AD_TYPE_NATIVE) {
            return false;
        } else if (adType == FqGame.AD_TYPE_INTER) {
            //admob
            if (adMobInterAdAvailable()) {
                if (mInterstitialAd != null) {
                    return true;
                } else {
                    return false;
                }
            }

            if (columbusInterstitialAd != null && columbusInterstitialAd.isAdLoaded()) {
                return true;
            } else {
                return false;
            }

        } else if (adType == FqGame.AD_TYPE_VIDEO) {
            if (adMobRewardAdAvailable()) {
                if (mRewardedAd != null) {
                    return true;
                } else {
                    return false;
                }
            }
            if (columbusRewardedVideoAd != null && columbusRewardedVideoAd.isAdLoaded()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The show is reported before the ad appears. Both dismissal and show failure clear the ad and
     * start a reload, but only dismissal notifies sOnAdInterListener. When nothing is loaded, the
     * caller gets only a toast.
     */
    public static void showGoogleInterAd(Activity activity) {
        if (!isAdsEnabled() || IpRegionChecker.isChinaIp) {
            return;
        }

        FqLogger.logInfo("AdUtils", "showAdmobInterAd: ");
        if (mInterstitialAd != null) {
            reportAdEvent(inter, "inter", inter, adapter, "show");
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    FqLogger.logInfo("AdUtils", "admob inter onAdDismissedFullScreenContent: ");
                    if (FqGame.sOnAdInterListener != null) {
                        FqGame.sOnAdInterListener.onAdClose();
                    }

                    // The ad is cleared before reloading, so isAdReady reports false until the new
                    // load succeeds.
                    mInterstitialAd = null;
                    loadGoogleInterAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    FqLogger.logError("AdUtils", "admob inter onAdFailedToShowFullScreenContent: " + adError);
                    mInterstitialAd = null;
                    loadGoogleInterAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    FqLogger.logInfo("AdUtils", "admob inter onAdShowedFullScreenContent: ");
                }
            });
            mInterstitialAd.show(activity);
        } else {
            ToastHelper.showShortToast("The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Shared by the Columbus and AdMob rewarded flows. Each show resets it, so it describes only
     * the ad currently on screen.
     */
    private static boolean rewardEarned;

    /**
     * Clears the reward state, installs the full-screen callback, then shows with an earned-reward
     * lambda. The callback reports and notifies using the state that lambda leaves. When nothing
     * is loaded, it toasts and reports a show failure.
     */
    public static void showGoogleRewardAd(Activity activity) {
        if (!isAdsEnabled() || IpRegionChecker.isChinaIp) {
            return;
        }

        FqLogger.logInfo("AdUtils", "showAdmobRewardAd: ");
        if (mRewardedAd != null) {
            reportAdEvent(reward, "video", reward, adapter, "show");
            rewardEarned = false;
            rewardItem = null;
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    FqLogger.logInfo("AdUtils", "admob onAdShowedFullScreenContent: ");
                    // Resets the flag again when the ad appears, so only a reward earned during
                    // this display counts.
                    rewardEarned = false;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    FqLogger.logInfo("AdUtils", "admob onAdDismissedFullScreenContent: ");
                    // Reward reporting depends on rewardItem, while the listener also needs
                    // rewardEarned. The earned-reward lambda sets both together, so they agree.
                    if(rewardItem!=null){
                        reportAdEvent(reward, "video", reward, adapter, "reward");
                        if (rewardEarned) {
                            if (FqGame.sOnAdVideoRewardListener != null) {
                                FqGame.sOnAdVideoRewardListener.onAdVideoCloseAndReward();
                            }
                        }
                    }else{
                        reportAdEvent(reward, "video", reward, adapter, "no_reward");
                    }
                    // The consumed ad is dropped and a new load starts whether or not a reward was
                    // earned.
                    mRewardedAd = null;
                    loadGoogleRewardAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    FqLogger.logError("AdUtils", "admob onAdFailedToShowFullScreenContent: " + adError);
                    if (FqGame.sOnAdVideoRewardListener != null) {
                        FqGame.sOnAdVideoRewardListener.onAdVideoShowFailed();
                    }
                    rewardEarned = false;
                    mRewardedAd = null;
                    loadGoogleRewardAd(activity);
                }
            });

            // The lambda parameter shadows the static field of the same name, hence the
            // class-qualified assignment.
            mRewardedAd.show(activity, rewardItem -> {
                FqLogger.logInfo("AdUtils", "admob onUserEarnedReward: ");
                rewardEarned = true;
                AdUtils.rewardItem = rewardItem;
            });
        } else {
            ToastHelper.showShortToast("no reward ads ready");
            if (FqGame.sOnAdVideoRewardListener != null) {
                FqGame.sOnAdVideoRewardListener.onAdVideoShowFailed();
            }
        }
    }


    // Only reads the region flag; nothing else is done here.
    public static void verifyAdSetup(Activity activity) {
        if (sIsAdAvailable) {
            boolean isChinaIp = IpRegionChecker.isChinaIp;
        }
    }

    // Only reads the region flag; nothing else is done here.
    public static void verifyAdSetupLegacy(Activity activity) {
        if (sIsAdAvailable) {
            boolean isChinaIp = IpRegionChecker.isChinaIp;
        }
    }

    /**
     * Sends one ad lifecycle report without waiting for the result, passing an empty error
     * message. The observer ignores every result and error. Every shown caller passes the same
     * placement ID as both adId and element.
     */
    private static void reportAdEvent(String adId, String adType, String element, String adSource, String button) {
        RetrofitUtils.getInstance().sendAdAction(RequestBuilder.getInstance().buildAdReportRequest(adId, adType, element, adSource, button, ""), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same as reportAdEvent, except the caller's error text is included in the request.
     */
    private static void reportAdEventWithError(String adId, String adType, String element, String adSource, String button, String errorMessage) {
        RetrofitUtils.getInstance().sendAdAction(RequestBuilder.getInstance().buildAdReportRequest(adId, adType, element, adSource, button, errorMessage), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}

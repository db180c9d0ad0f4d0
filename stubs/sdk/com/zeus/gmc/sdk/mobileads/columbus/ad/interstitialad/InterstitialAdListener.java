// Stand-in for Columbus' InterstitialAdListener (see com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk).
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onLoggingImpression();

    void onAdClosed();

    void onAdError(InterstitialAdError adError);

    void onAdClicked();
}

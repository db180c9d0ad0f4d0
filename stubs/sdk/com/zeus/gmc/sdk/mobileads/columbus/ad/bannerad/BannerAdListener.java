// Stand-in for Columbus' BannerAdListener (see com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk).
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

public interface BannerAdListener {
    void onAdLoaded(int width, int height);

    void onLoggingImpression();

    void onAdClosed();

    void onAdError(BannerAdError adError);

    void onAdClicked();
}

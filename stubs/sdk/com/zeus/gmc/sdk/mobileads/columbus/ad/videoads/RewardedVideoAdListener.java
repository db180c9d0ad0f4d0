// Stand-in for Columbus' RewardedVideoAdListener (see com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk).
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public interface RewardedVideoAdListener {
    void onAdLoaded();

    void onLoggingImpression();

    void onAdClosed();

    void onError(NativeAdError adError);

    void onAdClicked();

    void onRewardedVideoCompleted();
}

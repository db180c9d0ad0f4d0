// Stand-in for Columbus' InterstitialAd (see com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk).
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;

public class InterstitialAd {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placeId) {
    }

    public void setAdEventListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdGlobalSdk.post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void registerViewForInteraction() {
        loaded = false;
        AdGlobalSdk.post(() -> {
            listener.onLoggingImpression();
            listener.onAdClosed();
        });
    }
}

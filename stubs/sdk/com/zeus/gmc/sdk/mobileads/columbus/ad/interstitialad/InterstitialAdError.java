// Stand-in for Columbus' InterstitialAdError (see com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk).
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdErrorInfo;

public class InterstitialAdError extends AdErrorInfo {
    public InterstitialAdError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}

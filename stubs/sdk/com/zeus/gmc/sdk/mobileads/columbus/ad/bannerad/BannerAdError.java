// Stand-in for Columbus' BannerAdError (see com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk).
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdErrorInfo;

public class BannerAdError extends AdErrorInfo {
    public BannerAdError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}

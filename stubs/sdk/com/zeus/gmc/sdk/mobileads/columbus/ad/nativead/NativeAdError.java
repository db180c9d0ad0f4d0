// Stand-in for Columbus' NativeAdError (see com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk).
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdErrorInfo;

public class NativeAdError extends AdErrorInfo {
    public NativeAdError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}

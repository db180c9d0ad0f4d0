// Part of the Google Mobile Ads stand-in (see MobileAds): lets its sub-packages post callbacks.
package com.google.android.gms.ads;

public final class MobileAdsStandIn {
    public static void post(Runnable runnable) {
        MobileAds.handler.post(runnable);
    }

    public static void reportPaid(OnPaidEventListener listener) {
        MobileAds.reportPaid(listener);
    }
}

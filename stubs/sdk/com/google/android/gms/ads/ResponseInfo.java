// Stand-in for Google Mobile Ads' ResponseInfo (see MobileAds): served by AdMob itself.
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }
}

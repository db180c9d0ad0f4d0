// Stand-in for Google Mobile Ads' RewardItem (see com.google.android.gms.ads.MobileAds).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    public int getAmount() {
        // Fixed, unlike Google's.
        return 1;
    }

    public String getType() {
        return "reward";
    }
}

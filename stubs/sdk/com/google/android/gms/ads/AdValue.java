// Stand-in for Google Mobile Ads' AdValue (see MobileAds): a precise value in USD micros.
package com.google.android.gms.ads;

public class AdValue {
    private final long valueMicros;

    AdValue(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public int getPrecisionType() {
        // Fixed; Google's varies per ad.
        return 3;
    }
}

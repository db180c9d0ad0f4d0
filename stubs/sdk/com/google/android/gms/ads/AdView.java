// Stand-in for Google Mobile Ads' AdView (see MobileAds): a plain coloured banner that loads at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * A TextView, whereas Google's AdView is a ViewGroup.
 */
public class AdView extends TextView {
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 214, 102));
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight(adSize.getHeight());
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        setText("AdMob " + adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Ignores the request and never fails, unlike Google's.
        MobileAds.handler.post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
            MobileAds.reportPaid(paidListener);
        });
    }
}

// Stand-in for Columbus' BannerAdView (see com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk): a
// plain coloured banner that loads at once.
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;

import java.util.List;

public class BannerAdView extends TextView {
    private BannerAdListener listener;
    private AdSize size = new AdSize(320, 50);

    public BannerAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(140, 200, 255));
        setTextColor(Color.BLACK);
    }

    public void setPlaceId(String placeId) {
        setText("Columbus " + placeId);
    }

    public void setAdSizeList(List<AdSize> sizes) {
        size = sizes.get(0);
    }

    public void setWebViewAllowed(boolean allowed) {
    }

    public void setAdEventListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdGlobalSdk.post(() -> {
            if (listener != null) {
                listener.onAdLoaded(size.width, size.height);
                listener.onLoggingImpression();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}

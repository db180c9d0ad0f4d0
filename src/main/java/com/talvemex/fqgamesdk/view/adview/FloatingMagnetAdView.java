/*
 * Full-screen overlay that inflates an ad banner layout and lets FloatingAdView show, hide or
 * reach that banner.
 */
package com.talvemex.fqgamesdk.view.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class FloatingMagnetAdView extends FrameLayout {

    public final static int TYPE_BANNER = 1;
    private FrameLayout adBanner;

    public FloatingMagnetAdView(@NonNull Context context) {
        // Only this constructor inflates the layout and looks up adBanner; the other constructors
        // leave adBanner null.
        this(context, null);
        View.inflate(context, AppUtils.getResourceId("fq_ad_view", "layout"), this);
        adBanner = findViewById(AppUtils.getResourceId("ad_banner", "id"));
    }

    public FloatingMagnetAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Returning false means the overlay never consumes touches itself, so taps on its empty areas
     * go on to the views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void onRemove() {

    }

    public void closeAd(){
        adBanner.setVisibility(GONE);
    }

    public FrameLayout getAdBanner() {
        return adBanner;
    }

    public void showAd(){
        adBanner.setVisibility(VISIBLE);
    }
}

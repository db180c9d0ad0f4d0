/*
 * Contract for a floating ad bar. Every setter returns the view itself so calls can chain, and
 * getView returns a FloatingMagnetAdView.
 */
package com.talvemex.fqgamesdk.view.adview;

import android.app.Activity;
import android.widget.FrameLayout;

//悬浮广告条
public interface IFloatingAdView {
    IFloatingAdView add();

    IFloatingAdView remove();

    IFloatingAdView attach(Activity activity);

    IFloatingAdView detach(Activity activity);

    IFloatingAdView attach(FrameLayout container);

    IFloatingAdView detach(FrameLayout container);

    IFloatingAdView setVisibility(boolean visible);

    FrameLayout getAdBanner();

    FloatingMagnetAdView getView();
}

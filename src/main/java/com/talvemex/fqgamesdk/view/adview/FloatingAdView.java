/*
 * Keeps one process-wide floating ad overlay and moves it between activity content roots. get()
 * lazily creates the singleton. add() builds the FloatingMagnetAdView once from the application
 * context and places it in the current container, while attach and detach change which FrameLayout
 * holds it. attach may run before add: the container is then only remembered, and add() inserts
 * the view later. remove() tears the view down on the main thread, and a later add() builds a new
 * view.
 */
package com.talvemex.fqgamesdk.view.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class FloatingAdView implements IFloatingAdView {
    /**
     * Volatile so that the double-checked locking in get() hands other threads a fully constructed
     * instance.
     */
    private static volatile FloatingAdView mInstance = null;

    /**
     * The content root that holds the ad view, or that add() will place it in; while null, add()
     * creates the view without placing it anywhere.
     */
    private FrameLayout mContainer;
    private FloatingMagnetAdView mFloatingMagnetAdView;

    private FloatingAdView() {

    }

    private void addViewToWindow(FloatingMagnetAdView view) {
        if (mContainer == null) {
            return;
        }
        mContainer.addView(view);
    }

    private void ensureAdView(Context context) {
        // Locks on the singleton so that concurrent add() calls create at most one view.
        synchronized (this) {
            if (mFloatingMagnetAdView != null) {
                return;
            }
            // 创建视图
            mFloatingMagnetAdView = new FloatingMagnetAdView(context.getApplicationContext());
            mFloatingMagnetAdView.setLayoutParams(getParams());
            mFloatingMagnetAdView.setBackgroundColor(Color.TRANSPARENT);

            addViewToWindow(mFloatingMagnetAdView);
        }
    }

    public static FloatingAdView get() {
        if (mInstance == null) {
            synchronized (FloatingAdView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingAdView();
                }
            }
        }
        return mInstance;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        FrameLayout root = null;
        try {
            // android.R.id.content is the FrameLayout that holds the activity's own layout; any
            // exception, such as a missing window, yields null.
            root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public FloatingAdView add() {
        ensureAdView(AppUtils.getContext());
        return this;
    }

    @Override
    public FloatingAdView attach(Activity activity) {
        FrameLayout root = getActivityRoot(activity);
        attach(root);
        return this;
    }

    @Override
    public FloatingAdView detach(Activity activity) {
        FrameLayout root = getActivityRoot(activity);
        detach(root);
        return this;
    }

    @Override
    public FrameLayout getAdBanner() {
        if (mFloatingMagnetAdView != null && mFloatingMagnetAdView.getAdBanner() != null) {
            return mFloatingMagnetAdView.getAdBanner();
        }
        return null;
    }

    @Override
    public FloatingMagnetAdView getView() {
        return mFloatingMagnetAdView;
    }

    public FloatingAdView layoutParams(ViewGroup.LayoutParams params) {
        if (mFloatingMagnetAdView != null) {
            mFloatingMagnetAdView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public  FloatingAdView remove() {
        // onRemove runs at once on the calling thread. Removing the view and clearing the field
        // are posted to the main thread, so an add() made before that task runs still finds the
        // old view and creates nothing.
        if (mFloatingMagnetAdView != null) {
            mFloatingMagnetAdView.onRemove();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mFloatingMagnetAdView == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(mFloatingMagnetAdView)) {
                    if (mContainer != null) {
                        mContainer.removeView(mFloatingMagnetAdView);
                    }
                }
                mFloatingMagnetAdView = null;
            }
        });
        return this;
    }

    @Override
    public FloatingAdView setVisibility(boolean visible) {
        if (mFloatingMagnetAdView != null) {
            if (visible) {
                mFloatingMagnetAdView.setVisibility(View.VISIBLE);
                mFloatingMagnetAdView.showAd();
            } else {
                mFloatingMagnetAdView.setVisibility(View.GONE);
                mFloatingMagnetAdView.closeAd();
            }
        }
        return this;
    }

    @Override
    public FloatingAdView attach(FrameLayout container) {
        // A null container only forgets the remembered one; the view stays in whatever parent it
        // already has.
        if (container == null) {
            mContainer = container;
            return this;
        }
        // With no view yet, the container is stored and add() will insert the view into it.
        if (mFloatingMagnetAdView == null) {
            mContainer = container;
            return this;
        }
        // The view is already in this container, so repeated attach calls never add it twice.
        if (mFloatingMagnetAdView.getParent() == container) {
            return this;
        }
        // Takes the view out of its old container first, because a view can have only one parent.
        if (mContainer != null && mFloatingMagnetAdView.getParent() == mContainer) {
            mContainer.removeView(mFloatingMagnetAdView);
        }
        mContainer = container;
        mContainer.addView(mFloatingMagnetAdView);
        return this;
    }

    @Override
    public FloatingAdView detach(FrameLayout container) {
        // The view is removed from the given container only while it is attached to a window.
        // mContainer is cleared only if it is that same container, so detaching some other
        // activity leaves the current one in place.
        if (mFloatingMagnetAdView != null && container != null && ViewCompat.isAttachedToWindow(mFloatingMagnetAdView)) {
            container.removeView(mFloatingMagnetAdView);
        }
        if (mContainer == container) {
            mContainer = null;
        }
        return this;
    }
}

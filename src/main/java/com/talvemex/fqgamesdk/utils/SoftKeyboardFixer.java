/*
 * Resizes an activity's root content view so that it shrinks to the visible area when the soft
 * keyboard covers part of the window. It listens for global layout changes on the first child of
 * the content frame. On each change it compares the window's visible height with the last height
 * it saw. A drop of more than a quarter of the root height counts as the keyboard being open.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardFixer {

    private View contentView;

    private int previousHeight;

    private FrameLayout.LayoutParams contentParams;

    private SoftKeyboardFixer(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        // The anonymous listener keeps a reference to this instance, and the view tree keeps the
        // listener. That is what keeps the object made by assistActivity alive after the
        // constructor returns.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        // The cast requires the content child to use FrameLayout layout params, which holds for a
        // direct child of the android.R.id.content frame.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int currentHeight = getVisibleHeight();
        // previousHeight starts at 0, so the first layout pass always sets a height; later passes
        // only act when the visible height changes.
        if (currentHeight != previousHeight) {
            int rootDisplayHeight = contentView.getRootView().getHeight();
            int changeHeight = rootDisplayHeight - currentHeight;
            // Example: with a root of 2000 px and 1200 px visible, the change is 800, which is
            // more than 500, so the height becomes 1200. With 1900 visible, the change is 100, so
            // the height goes back to the full 2000.
            if (changeHeight > rootDisplayHeight / 4) {// If the height is greater than 1/4 of the screen height, it is determined as a keyboard pop-up
                contentParams.height = rootDisplayHeight - changeHeight;
            } else {
                contentParams.height = rootDisplayHeight;
            }
            contentView.requestLayout();
            previousHeight = currentHeight;
        }
    }

    public static void assistActivity(Activity activity) {
        new SoftKeyboardFixer(activity);
    }

    private int getVisibleHeight() {
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        // The visible frame leaves out the parts of the window covered by system bars or the
        // keyboard, so its height shrinks when the keyboard opens.
        return frame.bottom - frame.top;
    }

}

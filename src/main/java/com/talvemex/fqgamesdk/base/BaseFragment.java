/*
 * Base for the SDK's fragments. It wires an optional back button and a customer service phone
 * text, both found by resource name. It also watches the window's visible bottom edge to detect
 * the keyboard, and gives show, hide and back helpers built on the fragment manager. The layout
 * listener is added in onResume and removed in onPause, so keyboard detection runs only while the
 * fragment is resumed.
 */
package com.talvemex.fqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;

public class BaseFragment extends Fragment implements View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * A Handler built without a looper binds to the looper of the thread that creates the
     * fragment.
     */
    protected Handler handler = new Handler();

    public ImageView backButton;
    public TextView customerServicePhoneView;

    protected Activity activity;

    /**
     * Zero marks that no measurement has been taken yet.
     */
    private int previousBottom = 0;// 上一次view的底部位置
    private int currentBottom = 0;// 当前view的底部位置

    /**
     * onGlobalLayout by ViewTreeObserver will invoke when keyboard is shown.<br>
     * If a subclass's root view needs handling keyboard showing, override this method pls.
     */
    protected void onKeyboardShown() {
    }

    public void showFragment() {
        // commit is asynchronous, so the fragment becomes visible only after the transaction runs.
        if (isHidden()) {//本身是隐藏的,需要显示
            getFragmentManager().beginTransaction()
                    .show(this)
                    .commit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both views are looked up by name through AppUtils and may be absent from a given layout,
        // hence the null checks below.
        backButton = getView().findViewById(AppUtils.getResourceId("back_iv", "id"));
        customerServicePhoneView = getView().findViewById(AppUtils.getResourceId("customer_service_phone_tv",
                "id"));

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }

        if (customerServicePhoneView != null) {
            // An empty linkTel leaves the text blank instead of formatting the string with
            // nothing.
            if (TextUtils.isEmpty(SdkConfig.linkTel)) {
                customerServicePhoneView.setText("");
            } else {
                String serviceText = AppUtils.getStringFormatted(AppUtils.getResourceId("customer_service_phone",
                        "string"), SdkConfig.linkTel);
                customerServicePhoneView.setText(serviceText);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getView().getWindowVisibleDisplayFrame(r);
        currentBottom = r.bottom;
        // The first layout pass only records a baseline to compare against.
        if (previousBottom == 0) {// 初始化时
            previousBottom = currentBottom;
            return;
        }
        // A shrinking visible bottom means the keyboard opened. For example, going from 2000 to
        // 1200 calls onKeyboardShown, while going back to 2000 only updates the baseline.
        if (currentBottom <= previousBottom) {
            // 键盘弹起时
            if (currentBottom < previousBottom) {
                onKeyboardShown();
            }
        }
        previousBottom = currentBottom;
    }

    @Override
    public void onPause() {
        super.onPause();
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void goBack() {
        getFragmentManager().popBackStack();
    }

    public void hideFragment() {
        if (!isHidden()) {//本身没有隐藏,需要隐藏
            getFragmentManager().beginTransaction()
                    .hide(this)
                    .commit();
        }
    }

    /**
     * Returning true consumes every touch sent to a view using this listener, so touches do not
     * fall through to views beneath.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

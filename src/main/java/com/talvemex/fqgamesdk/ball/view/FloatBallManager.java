/*
 * Keeps one process-wide floating ball view and the FrameLayout it is shown in. A caller registers
 * a container with attachToActivity or attachToLayout, then addFloatBall stores the view and adds
 * it to that container with the given params. remove later detaches it on the main thread and
 * drops the reference. The container is held only through a weak reference, so a layout whose
 * activity is gone can still be collected. Call order matters: addFloatBall adds nothing if no
 * container is registered yet, and attachToLayout only records the container while no ball is
 * stored.
 */
package com.talvemex.fqgamesdk.ball.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.talvemex.fqgamesdk.ball.ACFloatBall;

import java.lang.ref.WeakReference;

public class FloatBallManager {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile FloatBallManager instance = null;

    //布局参数
    private ViewGroup.LayoutParams layoutParams;
    //容器布局
    private WeakReference<FrameLayout> parentRef;
    //悬浮球
    private ACFloatBall floatBall;

    private FloatBallManager() {
        layoutParams = createDefaultParams();
    }

    private FrameLayout.LayoutParams createDefaultParams() {
        FrameLayout.LayoutParams defParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //默认悬浮在左下角
        defParams.gravity = Gravity.BOTTOM | Gravity.START;
        // setMargins takes raw pixels: 13 on the left and 500 from the bottom. Top and right keep
        // the zero defaults of the fresh params.
        defParams.setMargins(13, defParams.topMargin, defParams.rightMargin, 500);

        return defParams;
    }

    /**
     * 移除悬浮球
     */
    public FloatBallManager remove() {
        // Posting to the main looper lets remove be called from any thread. The removal runs
        // later, so floatBall is still set when remove returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (floatBall == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(floatBall) && getParentLayout() != null) {
                    getParentLayout().removeView(floatBall);
                }
                //释放悬浮球对象
                floatBall = null;
            }
        });
        return this;
    }

    private FrameLayout getParentLayout() {
        if (null == parentRef) {
            return null;
        }
        return parentRef.get();
    }

    public static FloatBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                if (instance == null) {
                    instance = new FloatBallManager();
                }
            }
        }
        return instance;
    }

    private FrameLayout findContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            //获取根视图
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public FloatBallManager addFloatBall(ACFloatBall customView, FrameLayout.LayoutParams params) {
        // Locks on the singleton so two concurrent adds do not interleave the field write and the
        // addView.
        synchronized (this) {
            floatBall = customView;
            addViewToParent(customView, params);
            return this;
        }
    }

    public FloatBallManager attachToActivity(Activity activity) {
        attachToLayout(findContentView(activity));
        return this;
    }

    /**
     * 添加到分离的viewGroup
     *
     * @param viewGroup 父控件
     */
    public FloatBallManager attachToLayout(FrameLayout viewGroup) {
        // Even with a null container or no ball, the container is recorded so a later addFloatBall
        // can use it. A null container makes getParentLayout return null.
        if (viewGroup == null || floatBall == null) {
            this.parentRef = new WeakReference<>(viewGroup);
            return this;
        }

        //避免添加多次
        if (floatBall.getParent() == viewGroup) {
            return this;
        }
        //判断是否从旧的容器中删除
        if (getParentLayout() != null && floatBall.getParent() == getParentLayout()) {
            getParentLayout().removeView(floatBall);
        }

        //将新的contentView添加到主窗口上
        this.parentRef = new WeakReference<>(viewGroup);
        // No params are passed here, so the ball keeps whatever layout params it already carries.
        viewGroup.addView(floatBall);
        return this;
    }

    /**
     * The params are stored, and they are applied at once if a ball exists.
     */
    public FloatBallManager setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        if (null != floatBall) {
            floatBall.setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * 将View添加到父容器
     */
    private void addViewToParent(View view, FrameLayout.LayoutParams lp) {
        // Without a container the call returns quietly, but floatBall stays set, so a later
        // attachToLayout can still add it.
        if (getParentLayout() == null) {
            return;
        }
        layoutParams = lp;
        getParentLayout().addView(view, lp);
    }
}

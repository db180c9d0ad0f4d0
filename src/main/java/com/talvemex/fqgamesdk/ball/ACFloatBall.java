/*
 * Draggable floating button that FloatBallManager places over the host activity. After a drag it
 * snaps to the nearest side edge, and two seconds after settling it shrinks to a narrower edge
 * image. The constructor sizes the shared layoutParams, registers the view with the manager and
 * calls show(), which starts the frame animation and the auto-hide timer. Touch handling uses the
 * system touch slop to tell a tap from a drag: a tap opens the popup activity, a drag restores
 * normal size and moves the view, and release docks it left or right. The paused and dockedLeft
 * flags are shared by the touch path, the hide runnables and the animation handler.
 */
package com.talvemex.fqgamesdk.ball;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.talvemex.fqgamesdk.ball.view.FloatBallManager;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.config.UrlConfig;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.DeviceInfo;

import java.util.Timer;
import java.util.TimerTask;

public class ACFloatBall extends AppCompatImageView {
    private Activity activity;
    /**
     * Raw screen coordinates of the last move, the press and the release; tap detection compares
     * them only against the press position, so it does not depend on where the view sits.
     */
    private int rawX, rawY, downRawX, downRawY, upRawX, upRawY;
    /**
     * Cleared for one second after an accepted tap so repeated taps cannot launch the popup
     * activity twice.
     */
    private boolean clickEnabled = true;
    private FloatBallManager ballManager;
    private FrameLayout.LayoutParams layoutParams;

    /**
     * Edge the ball last docked to; hideRunnable reads it to pick the left or right hidden image.
     */
    private boolean dockedLeft = true;
    /**
     * Each scheduleAutoHide call stores a new Timer here, and cancel() acts only on the one
     * currently stored.
     */
    private Timer hideTimer;

    /**
     * Drawable resource names cycled as animation frames; with a single entry every tick reapplies
     * the same image.
     */
    private String[] frames = {
            "ball",
    };
    private int frameIndex = 0;

    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (frames.length > 0) {
                // While hidden, the tick is skipped so the edge image set by hideLeft or hideRight
                // is not overwritten.
                if (!paused) {
                    // Wraps before use to keep the index in range: with one frame, 0 % 1 = 0, then
                    // frameIndex becomes 1 and wraps back to 0 on the next tick.
                    frameIndex = frameIndex % frames.length;
                    setImageDrawable(ContextCompat.getDrawable(AppUtils.getContext(), AppUtils.getResourceId(frames[frameIndex], "drawable")));
                    frameIndex++;
                }
            } else {
                animHandler.removeCallbacks(animRunnable);
            }
        }
    };

    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself before sending the message, giving a 150 ms loop that runs until
            // stopAnimation removes the runnable; the message does the actual frame swap.
            animHandler.postDelayed(animRunnable, 150);
            animHandler.sendEmptyMessage(0);
        }
    };

    public ACFloatBall(Activity activity) {
        super(activity);
        this.activity = activity;
        ballManager = FloatBallManager.getInstance();
        layoutParams = new FrameLayout.LayoutParams(0, 0);
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_normal_width", "dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_normal_height", "dimen"));
        // Gravity, size and start position are set before addFloatBall so the view is attached
        // already laid out at the top-left with normal size.
        resetLayout();
        ballManager.addFloatBall(this, layoutParams);
        show();
    }

    /**
     * Starts the popup in a new task from the application context, picking the landscape activity
     * only when UrlConfig.orientation is exactly LANDSCAPE.
     */
    private void openFloatActivity() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (UrlConfig.orientation.equals("LANDSCAPE")) {
            intent.setComponent(new ComponentName(AppUtils.getContext().getPackageName(), FloatBallLandscapeActivity.class.getName()));
        } else {
            intent.setComponent(new ComponentName(AppUtils.getContext().getPackageName(), FloatBallActivity.class.getName()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(intent);
    }

    /**
     * Returns null when the uid query yields no rows; otherwise it converts the first row of
     * AccountDao.queryAllByTime() rather than the uid result, closing that cursor afterwards.
     */
    private AccountInfo getAccountInfo() {
        AccountCursor accountCursor;
        AccountInfo accountInfo;
        Cursor cursor = AccountDao.queryByUid(SdkConfig.uid);
        if (cursor == null || cursor.getCount() <= 0) {
            accountCursor = null;
            accountInfo = null;
        } else {
            accountCursor = new AccountCursor(AccountDao.queryAllByTime());
            accountCursor.moveToFirst();
            accountInfo = accountCursor.toAccountInfo();
            accountCursor.close();
        }
        return accountInfo;
    }

    public void startAnimation() {
        animHandler.post(animRunnable);
    }

    public void stopAnimation() {
        animHandler.removeCallbacks(animRunnable);
    }

    /**
     * Taps within 1000 ms of an accepted tap are ignored; the flag is restored through the view's
     * own message queue.
     */
    public void onClick() {
        if (clickEnabled) {
            clickEnabled = false;
            openFloatActivity();
            postDelayed(new Runnable() {
                public void run() {
                    clickEnabled = true;
                }
            }, 1000);
        }
    }

    protected void onConfigurationChanged(Configuration config) {
        // Precedence groups this as x past the screen width OR x strictly between one ball width
        // from each edge, so after rotation a ball near the left edge stays put and any other one
        // snaps right. Example: screen 1080, ball 100, x 500 becomes 980.
        if (getX() > DeviceInfo.getScreenWidth() || getX() > (layoutParams.width) && getX() < (DeviceInfo.getScreenWidth() - layoutParams.width)) {
            setX(DeviceInfo.getScreenWidth() - layoutParams.width);
        }
        // Only a ball whose top lies below the new screen height is pulled back to the bottom
        // edge.
        if (getY() > DeviceInfo.getScreenHeight()) {
            setY(DeviceInfo.getScreenHeight() - layoutParams.height);
        }
        super.onConfigurationChanged(config);
    }
    /**
     * Set once the current gesture crosses the touch slop; reset on every press.
     */
    boolean dragStarted = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching a hidden ball clears paused so frames are drawn again once a drag
                // restarts the animation.
                paused = false;
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                dragStarted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();

                // Only movement beyond the system touch slop on either axis counts as a drag;
                // smaller jitter leaves the ball in place.
                if ((Math.abs(rawX - downRawX) > ViewConfiguration.get(AppUtils.getContext()).getScaledTouchSlop() ||
                        Math.abs(rawY - downRawY) > ViewConfiguration.get(AppUtils.getContext()).getScaledTouchSlop())) {


                    // The first move past the slop only restores the normal size, restarts the
                    // animation and cancels the pending hide; position follows the finger from the
                    // next move on.
                    if (!dragStarted) {
                        dragStarted = true;
                        startAnimation();
                        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_normal_width", "dimen"));
                        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_normal_height", "dimen"));
                        ballManager.setLayoutParams(layoutParams);
                        hideTimer.cancel();
                    } else {
                        // Centres the ball under the finger by offsetting the raw touch point by
                        // half the ball's size.
                        setX(rawX - (layoutParams.width / 2));
                        setY(rawY - (layoutParams.height / 2));
                        ballManager.setLayoutParams(layoutParams);
                    }
                    bringToFront();
                }
                break;
            case MotionEvent.ACTION_UP:
                upRawX = (int) event.getRawX();
                upRawY = (int) event.getRawY();

                // A release within the slop of the press counts as a tap, even if the finger moved
                // further in between.
                if (Math.abs(upRawX - downRawX) < ViewConfiguration.get(AppUtils.getContext()).getScaledTouchSlop() &&
                        Math.abs(upRawY - downRawY) < ViewConfiguration.get(AppUtils.getContext()).getScaledTouchSlop()) {
                    onClick();
                } else {
                    // Docks to whichever half holds the ball's centre: on a 1080 px screen with a
                    // 100 px ball at x 600, the centre 650 exceeds 540, so it docks right.
                    int xCenter = (int) (getX() + (layoutParams.width / 2));
                    if (xCenter > (DeviceInfo.getScreenWidth() / 2)) {
                        dockRight();
                    } else {
                        dockLeft();
                    }
                }
                break;
        }
        return true;
    }

    private void dockRight() {
        dockedLeft = false;
        ballManager.setLayoutParams(layoutParams);
        // Places the ball one pixel beyond flush with the right edge.
        setX(DeviceInfo.getScreenWidth() - layoutParams.width + 1);
        clampY();
        scheduleAutoHide();
        bringToFront();
    }

    private boolean paused;

    /**
     * Paused is set before the animation stops so a frame message already queued does not replace
     * the hidden image.
     */
    private void hideRight() {
        paused = true;
        stopAnimation();
        setImageDrawable(ContextCompat.getDrawable(AppUtils.getContext(), AppUtils.getResourceId("fq_iv_hide_right", "drawable")));
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_hide_width", "dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_hide_height", "dimen"));
        ballManager.setLayoutParams(layoutParams);
        // Recomputed with the smaller hide width so the narrow image sits flush against the right
        // edge.
        setX(DeviceInfo.getScreenWidth() - layoutParams.width);
        bringToFront();
    }

    private void resetLayout() {
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_normal_width", "dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_normal_height", "dimen"));
        // Starting spot is the left edge, 150 px from the top, matching the dockedLeft value that
        // show() sets.
        setX(0);
        setY(150);
    }

    private void dockLeft() {
        dockedLeft = true;
        setX(0);
        clampY();
        ballManager.setLayoutParams(layoutParams);
        scheduleAutoHide();
        bringToFront();
    }

    /**
     * Posted to the UI thread by the timer; picks the hidden image for the edge last docked to.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (dockedLeft) {
                hideLeft();
            } else {
                hideRight();
            }
        }
    };

    /**
     * The Timer fires on a background thread, so it only posts hideRunnable to the view; the hide
     * happens 2000 ms after docking or show().
     */
    public void scheduleAutoHide() {
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(hideRunnable);
            }
        }, 2000);
    }

    public void clampY() {
        // Keeps the whole ball on screen vertically: with a 1920 px screen and a 100 px ball, y is
        // clamped to 0..1820.
        int maxY = DeviceInfo.getScreenHeight() - layoutParams.height;
        float currentY = getY();
        float clampedY = Math.min(Math.max(currentY, 0), maxY);
        super.setY(clampedY);
    }

    /**
     * Returns the ball to the left-docked, animated, normal-size state wherever it was, then
     * restarts the two-second hide countdown.
     */
    public void show() {
        dockedLeft = true;
        paused = false;
        setVisibility(View.VISIBLE);
        resetLayout();
        startAnimation();
        ballManager.setLayoutParams(layoutParams);
        scheduleAutoHide();
    }

    /**
     * Stops the timer, any posted hide and the animation loop before detaching from the manager;
     * since ballManager is nulled, no method that uses the manager may run afterwards.
     */
    public void release() {
        hideTimer.cancel();
        removeCallbacks(hideRunnable);
        stopAnimation();
        ballManager.remove();
        ballManager = null;
        activity = null;
    }

    private void hideLeft() {
        paused = true;
        stopAnimation();
        setImageDrawable(ContextCompat.getDrawable(AppUtils.getContext(), AppUtils.getResourceId("fq_iv_hide_left", "drawable")));
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_hide_width", "dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_hide_height", "dimen"));
        ballManager.setLayoutParams(layoutParams);
        // Places the ball one pixel past the left edge.
        setX(-1);
        bringToFront();
    }
}

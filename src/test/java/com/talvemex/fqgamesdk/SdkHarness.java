/*
 * Drives the SDK's screens under Robolectric. launch opens the first activity. step, which
 * runUntil, run and click build on, advances the paused main looper, turns SDK activity intents
 * into live activities, answers sign-in intents and destroys finished activities. The controllers
 * list acts as the back stack with the newest last, and top, view and texts read from its last
 * entry.
 */
package com.talvemex.fqgamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvemex.fqgamesdk.config.UrlConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

/**
 * Plays the Android system for the SDK under Robolectric: starts the activities the SDK starts,
 * destroys the ones that finish, runs the main looper on, and points UrlConfig at one account-server
 * stand-in for the whole run.
 */
public class SdkHarness {
    private static AccountServer server;
    /**
     * Open activities in start order; the last one is the top screen that view, answer and click
     * act on.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Intents for other apps (browser, dialer, store), which are only recorded. */
    public final List<Intent> outsideIntents = new ArrayList<>();
    /** The simple names of the activities started, in order. */
    public final List<String> screens = new ArrayList<>();
    /** The ID token the Google sign-in screen answers with; null cancels. */
    public String googleIdToken;
    /** The Facebook user id the Facebook login screen answers with; null cancels. */
    public String facebookUserId;

    public static synchronized AccountServer server() throws IOException {
        // One server is started per JVM and reused by every test.
        if (server == null) {
            server = new AccountServer();
            server.start();
        }
        String baseUrl = server.baseUrl();
        // UrlConfig is set again on every call, so each setUp restores the URLs even when the
        // server is already running.
        UrlConfig.baseUrl = baseUrl;
        UrlConfig.webUrl = baseUrl + "float/landscape/%s/userinfo4.html";
        UrlConfig.emailPwdUrl = baseUrl + "float/landscape/%s/emailPwd.html";
        return server;
    }

    public <T extends Activity> T launch(Class<T> type) {
        // setup moves the activity through create, start and resume, so its views exist when it
        // returns.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controllers.add(controller);
        screens.add(type.getSimpleName());
        return controller.get();
    }

    /** Runs the main looper in 50 ms steps until the condition holds; false after timeoutMs. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before the first step, so one that already holds returns true
        // without advancing the looper.
        while (!condition.getAsBoolean()) {
            // The timeout is wall time, and each step also sleeps 5 ms, so 10000 ms allows at most
            // 2000 steps, or 100 s of device time.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    /** Runs the looper for about this many milliseconds of device time. */
    public void run(long millis) {
        // Steps in whole 50 ms units, rounding up: 100 gives two steps and 120 gives three.
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    private void step() {
        // Runs every main-looper task due within the next 50 ms of device time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent intent;
        // Drains every activity started so far, including any started by an activity set up
        // earlier in this same loop.
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            // Only classes under the SDK package become real activities, built with the original
            // intent so they see its extras.
            if (name != null && name.startsWith("com.talvemex.fqgamesdk")) {
                try {
                    screens.add(name.substring(name.lastIndexOf('.') + 1));
                    controllers.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if ("com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(intent.getAction())) {
                answer(intent, googleIdToken == null ? null : new Intent().putExtra("idToken", googleIdToken));
            } else if ("com.facebook.LOGIN".equals(intent.getAction())) {
                answer(intent, facebookUserId == null ? null : new Intent().putExtra("userId", facebookUserId)
                        .putExtra("token", "token-" + facebookUserId).putExtra("applicationId", "fq_facebook_app"));
            } else {
                outsideIntents.add(intent);
            }
        }
        // Iterates over a copy because finished controllers are removed from the list inside the
        // loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing()) {
                controllers.remove(controller);
                controller.pause().stop().destroy();
            }
        }
        try {
            // The short real sleep gives work on other threads, such as network calls, time to
            // finish between steps.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Answers a sign-in screen through the result of the screen that started it. */
    private void answer(Intent request, Intent result) {
        // Goes to the top screen, which must be the one that started the request; receiveResult
        // matches the intent to find its request code.
        Shadows.shadowOf(top()).receiveResult(request, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    /** Brings an open screen back to the front, as when the screens above it have closed. */
    public void returnTo(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                // Pause then resume runs onPause and onResume again, as when coming back from a
                // closed screen.
                controller.pause().resume();
            }
        }
        run(100);
    }

    /** Closes every screen still open, newest first, as the system does when the game quits. */
    public void closeAll() {
        // Newest first; step has already removed finished screens, so each screen here is
        // destroyed only once.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = controllers.get(i);
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        controllers.clear();
        // Idling runs the tasks posted during teardown before the next test starts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity top() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> type) {
        // Searches oldest first, so with two open instances the earlier one is returned.
        for (ActivityController<? extends Activity> controller : controllers) {
            if (type.isInstance(controller.get())) {
                return (T) controller.get();
            }
        }
        return null;
    }

    /** The view with this id name on the top screen, or null. */
    public View view(String id) {
        Activity top = top();
        return top == null ? null : top.getWindow().getDecorView().findViewById(AppUtils.getResourceId(id, "id"));
    }

    /** Waits up to timeoutMs for the view to show on the top screen. */
    public boolean shown(String id, long timeoutMs) {
        // isShown also requires every ancestor to be visible, not just the view itself.
        return runUntil(() -> view(id) != null && view(id).isShown(), timeoutMs);
    }

    /** Waits for the view to show on the top screen, then clicks it. */
    public void click(String id) {
        if (!shown(id, 10000)) {
            throw new AssertionError("not shown: " + id + " on " + top());
        }
        view(id).performClick();
        // Running 100 ms after the click lets posted work and newly started screens be handled.
        run(100);
    }

    public void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    public String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Waits up to 5 s for this toast to be the latest. */
    public void assertToast(String text) {
        if (!runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000)) {
            // The message shows the latest toast, which is null if no toast was shown.
            throw new AssertionError("expected toast <" + text + "> but was <" + ShadowToast.getTextOfLatestToast() + ">");
        }
    }

    /** The texts shown on the top screen, then on the newest dialog if one is showing. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), texts);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE skips its whole subtree, just as isShown does.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so their labels are collected too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Exercises the floating ball and the screens it opens: its half-hiding, dragging and edge
 * snapping, its landscape and portrait user centres, account binding and switching, and the H5
 * game page. Touches are delivered by calling onTouchEvent directly with fresh MotionEvents.
 * User-centre links are fed straight into the WebView's client through link(), so each test checks
 * what the client did with a URL without any page script running. Tests that change the server's
 * init config or a static setting restore it in finally, because the server and UrlConfig outlive
 * each test.
 */
package com.talvemex.fqgamesdk.ball;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.talvemex.fqgamesdk.GameTest;
import com.talvemex.fqgamesdk.common.FqDialogActivityForSwitchAccount;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.UrlConfig;
import com.talvemex.fqgamesdk.init.WebGameActivity;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import accountserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BallTest extends GameTest {
    /**
     * Down time and event time are both now, so every event looks like the start of a fresh
     * gesture to the view's own timing checks.
     */
    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Down and up at one point with no move in between count as a tap; the 200 ms run gives the
     * activity it starts time to come up.
     */
    private void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 160);
        touch(view, MotionEvent.ACTION_UP, 10, 160);
        harness.run(200);
    }

    private int px(String dimen) {
        // Resolves a dimen by its name at runtime; the cast truncates any fractional pixels.
        return (int) AppUtils.getDimension(AppUtils.getResourceId(dimen, "dimen"));
    }

    private WebView centre() {
        // Returns the landscape centre's WebView only after that activity is on top, waiting for
        // up to 5 seconds.
        assertTrue(harness.runUntil(() -> harness.top() instanceof FloatBallLandscapeActivity, 5000));
        return harness.top().findViewById(AppUtils.getResourceId("fq_float_ball_wv", "id"));
    }

    private boolean link(WebView page, String url) {
        // True means the client handled the URL itself rather than letting the WebView load it.
        return Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    @Test
    public void ballHalfHidesFollowsADragSnapsAndLeavesWithTheGame() throws Exception {
        loginAsGuest();
        ACFloatBall ball = ball();
        assertNotNull(ball);
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(px("fq_float_ball_normal_width"), ball.getLayoutParams().width);
        // Real time has to pass for the ball to shrink to its half-hidden width, hence the sleep
        // before the looper runs.
        Thread.sleep(2300);
        harness.run(200);
        assertEquals(px("fq_float_ball_hide_width"), ball.getLayoutParams().width);

        int width = DeviceInfo.getScreenWidth();
        touch(ball, MotionEvent.ACTION_DOWN, 10, 160);
        touch(ball, MotionEvent.ACTION_MOVE, 200, 300);
        touch(ball, MotionEvent.ACTION_MOVE, width - 20, 300);
        assertEquals(px("fq_float_ball_normal_width"), ball.getLayoutParams().width);
        // While dragging, the ball is centred on the finger: y equals 300 minus half the normal
        // height.
        assertEquals(300 - px("fq_float_ball_normal_height") / 2, (int) ball.getY());
        touch(ball, MotionEvent.ACTION_UP, width - 20, 300);
        // On release the ball snaps to the right edge, one pixel past flush; for example, with a
        // 1080 px screen and a 100 px ball, x is 981.
        assertEquals(width - ball.getLayoutParams().width + 1, (int) ball.getX());

        FqGame.login(game, recorder());
        harness.run(300);
        // The ball hides while another activity covers the game, and shows again when the game
        // returns.
        assertEquals(View.GONE, ball.getVisibility());
        harness.returnTo(game);
        assertEquals(View.VISIBLE, ball.getVisibility());
        FqGame.onDestroy(game);
        harness.run(100);
        // Destroying through FqGame detaches the ball from its window.
        assertNull(ball.getParent());
    }

    @Test
    public void disabledFloatBallIsNotCreated() {
        // The server config is shared across tests, so it is set to "1" only for this test and
        // reset in finally.
        server.initConfig.put("isFloatDisable", "1");
        try {
            init();
            loginAsGuest();
            assertNull(ball());
        } finally {
            server.initConfig.put("isFloatDisable", "0");
        }
    }

    @Test
    public void tapOpensTheLandscapeUserCentreOnTheSignedPage() throws Exception {
        loginAsGuest();
        tap(ball());
        WebView page = centre();
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertEquals("javascript:showPage(1)", url);
        // The number after "showPage-" becomes the argument of the javascript call that is loaded.
        assertTrue(link(page, "app://showPage-2"));
        assertEquals("javascript:showPage(2)", Shadows.shadowOf(page).getLastLoadedUrl());
        assertTrue(link(page, "app://returnGame"));

        assertTrue(link(page, "copy://FQ-SUPPORT"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FQ-SUPPORT", clipboard.getText().toString());
        assertTrue(link(page, "tel:4000000000"));
        harness.run(100);
        // The dial request leaves the app, so it shows up among the intents the harness captured
        // going outside.
        assertTrue(harness.outsideIntents.stream().anyMatch(i -> Intent.ACTION_DIAL.equals(i.getAction())
                && "tel:4000000000".equals(i.getDataString())));
        assertTrue(link(page, "app://close"));
        // Closing may finish the activity or may already have replaced it on top; either counts.
        assertTrue(harness.top().isFinishing() || !(harness.top() instanceof FloatBallLandscapeActivity));
    }

    @Test
    public void portraitTapOpensTheUserCentreWithTheSignedJsonData() throws Exception {
        String uid = loginAsGuest();
        UrlConfig.orientation = "PORTRAIT";
        try {
            tap(ball());
            assertTrue(harness.runUntil(() -> harness.top() instanceof FloatBallActivity, 5000));
        } finally {
            // Restored before any further assertion, so a failure below cannot leave later tests
            // in portrait.
            UrlConfig.orientation = "LANDSCAPE";
        }
        WebView page = harness.top().findViewById(AppUtils.getResourceId("float_ball_wv", "id"));
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        // The portrait centre loads webUrl formatted for "en", followed by a URL-encoded JSON
        // payload.
        String prefix = String.format(UrlConfig.webUrl, "en") + "?jsonData=";
        assertTrue(url, url.startsWith(prefix));
        String json = URLDecoder.decode(url.substring(prefix.length()), "UTF-8");
        assertTrue(json, json.contains("\"" + uid + "\""));
        // 30013 is the answer InitTest gets for a tampered request, so this checks that the
        // payload's signature holds.
        assertFalse(server.answer("anything", java.net.URLEncoder.encode(json, "UTF-8")).contains("30013"));

        page.loadUrl("about:blank");
        assertTrue(link(page, server.baseUrl() + "page#app://returnGame"));
        // Only the part before jsonData= is compared, so the payload itself is not required to
        // match the first load.
        assertEquals(url.substring(0, url.indexOf("jsonData=")), Shadows.shadowOf(page).getLastLoadedUrl().substring(0, url.indexOf("jsonData=")));
    }

    @Test
    public void userCentreBindsGoogleAndFacebookAndSwitchesAccount() {
        String uid = loginAsGuest();
        tap(ball());
        WebView page = centre();
        assertTrue(link(page, "app://bindGoogle"));
        harness.run(300);
        // With no Google token available, binding fails quietly and no id is stored.
        assertNull(server.accounts.get(uid).googleId);

        harness.googleIdToken = "bind-google-" + uid;
        link(page, "app://bindGoogle");
        harness.assertToast("Bound");
        assertEquals("bind-google-" + uid, server.accounts.get(uid).googleId);

        // A second account already owns this Facebook id, so binding the same id to uid has to be
        // refused.
        AccountServer.Account other = server.createAccount("fb_owner_" + uid, "X", "");
        other.facebookId = "fb-taken-" + uid;
        harness.facebookUserId = "fb-taken-" + uid;
        link(page, "app://bindFackBook");
        harness.assertToast("Already bound to another account");
        harness.facebookUserId = "fb-" + uid;
        link(page, "app://bindFackBook");
        harness.assertToast("Bound");
        assertEquals("fb-" + uid, server.accounts.get(uid).facebookId);

        List<String> logouts = new ArrayList<>();
        FqGame.setSwitchAccountListener(() -> logouts.add("logout"));
        assertTrue(link(page, "app://switchAccount"));
        assertTrue(harness.runUntil(() -> harness.top() instanceof FqDialogActivityForSwitchAccount, 5000));
        harness.click("fq_co_dialog_confirm_tv");
        // Confirming the switch dialog calls the game's switch-account listener exactly once.
        assertEquals(1, logouts.size());
    }

    @Test
    public void forgotPasswordOpensTheEmailPasswordPage() {
        // iv_checkbox is ticked before the account login button; the forgot-password link then
        // opens the same landscape centre on page 1.
        harness.click("iv_checkbox");
        harness.click("fq_account_login_iv");
        harness.click("forget_pwd_tv");
        WebView page = centre();
        assertEquals("javascript:showPage(1)", Shadows.shadowOf(page).getLastLoadedUrl());
        assertTrue(((FloatBallLandscapeActivity) harness.top()).getIntent().hasExtra("isFloatBall"));
    }

    @Test
    public void h5GameOpensItsPageRemembersItAndBackGoesThroughHistoryThenExit() {
        String h5 = server.baseUrl() + "h5/index.html";
        // The first init only records the H5 URL; the second, with serverStatus "1", opens
        // WebGameActivity.
        server.initConfig.put("h5GameUrl", h5);
        try {
            init();
            assertEquals(h5, FqGame.getH5GameUrl());
            server.initConfig.put("serverStatus", "1");
            init();
            assertTrue(harness.runUntil(() -> harness.top() instanceof WebGameActivity, 5000));
        } finally {
            server.initConfig.put("serverStatus", "0");
            server.initConfig.remove("h5GameUrl");
        }
        WebGameActivity web = (WebGameActivity) harness.top();
        WebView page = web.findViewById(AppUtils.getResourceId("web_game_view", "id"));
        assertEquals(h5, Shadows.shadowOf(page).getLastLoadedUrl());
        SharedPreferences data = game.getSharedPreferences("data", Context.MODE_PRIVATE);
        // The URL is saved in the "data" preferences under sH5GameUrl.
        assertEquals(h5, data.getString("sH5GameUrl", ""));

        // With history, back goes to the previous page once; without history, it asks before
        // quitting.
        Shadows.shadowOf(page).setCanGoBack(true);
        web.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(1, Shadows.shadowOf(page).getGoBackInvocations());
        Shadows.shadowOf(page).setCanGoBack(false);
        web.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure you want to quit the game?", Shadows.shadowOf(exit).getTitle().toString());
    }
}

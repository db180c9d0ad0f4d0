/*
 * Covers FqGame calls that sit outside ads and login: role reporting, the exit flow, vibration,
 * store links, Facebook events and sharing, the play-time timer and the retention events. Exit is
 * checked by trapping System.exit with a SecurityManager. Play time is sped up by swapping the
 * SDK's private static Timer through reflection. Retention is driven by rewriting the install time
 * in preferences and running init again. The static Facebook share state is reset after each test.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonObject;
import com.talvemex.fqgamesdk.GameTest;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.utils.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest extends GameTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @After
    public void resetFacebook() {
        ShareDialog.facebookAppInstalled = false;
        ShareDialog.lastShown = null;
    }

    private AlertDialog exitDialog(List<String> exits) {
        // Shows the exit confirmation and returns it; the listener records "exit" only if the game
        // really exits.
        FqGame.exit(game, () -> exits.add("exit"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void roleInfoReachesTheServerOnlyWhileLoggedIn() {
        RoleInfo role = new RoleInfo();
        role.setGameServerId("s9");
        role.setRoleLev("12");
        role.setRoleName("Knight");
        FqGame.commitRoleInfo(role);
        harness.assertToast("Please log in first");
        String uid = loginAsGuest();
        role.setUid(uid);
        FqGame.commitRoleInfo(role);
        assertTrue(harness.runUntil(() -> {
            synchronized (server) {
                // Read under the server's monitor, since roles are added while the looper runs.
                return server.roles.stream().anyMatch(r -> uid.equals(r.get("uid").getAsString())
                        && "Knight".equals(r.get("roleName").getAsString()) && "12".equals(r.get("roleLev").getAsString()));
            }
        }, 5000));
    }

    @Test
    public void exitAsksThenCallsTheListenerRemovesTheBallAndExits() {
        loginAsGuest();
        List<String> exits = new ArrayList<>();
        exitDialog(exits).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(exits.isEmpty());
        assertFalse(game.isFinishing());

        List<Integer> exitStatus = new ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so installing this manager blocks nothing but exit;
        // checkExit records the status and throws, so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus.add(status);
                throw new SecurityException("exit trapped by the test");
            }
        });
        try {
            exitDialog(exits).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            harness.run(100);
        } finally {
            // Restored in finally, because a trapping manager left in place would swallow every
            // later exit.
            System.setSecurityManager(previous);
        }
        assertEquals(List.of("exit"), exits);
        assertNull(ball());
        // Exit status 0 is expected, together with the listener firing, the ball being removed and
        // the game finishing.
        assertEquals(List.of(0), exitStatus);
        assertTrue(game.isFinishing());
    }

    @Test
    public void vibrationAndStorePage() {
        FqGame.vibration(game, 300);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, Shadows.shadowOf(vibrator).getMilliseconds());

        FqGame.jumpGooglePlay(game, "");
        // The empty-id call starts nothing, so the first activity popped is the market intent for
        // the real id, and nothing comes after it.
        FqGame.jumpGooglePlay(game, "com.example.other");
        Intent market = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.example.other", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        assertNull(Shadows.shadowOf(game).getNextStartedActivity());

        Shadows.shadowOf(game.getApplication()).checkActivities(true);
        Shadows.shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.example.other")),
                new android.content.pm.ResolveInfo());
        FqGame.jumpGooglePlay(game, "com.example.other");
        Intent page = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other", page.getDataString());
    }

    @Test
    public void eventsGoToFacebook() {
        AppEventsLogger.events.clear();
        FqGame.commitFBEvent("game_start");
        Bundle params = new Bundle();
        params.putString("stage", "1");
        FqGame.commitFBEvent("stage_clear", params);
        // Events are logged in call order, with or without params.
        assertEquals(List.of("game_start", "stage_clear"), AppEventsLogger.events);
    }

    @Test
    public void sharingShowsTheLinkOrThePhotoOrSaysItCannot() {
        FqGame.shareFaceBookUrl(game, "https://game.example/invite", "Join me");
        ShareLinkContent link = (ShareLinkContent) ShareDialog.lastShown;
        assertEquals("https://game.example/invite", link.getContentUrl().toString());
        assertEquals("Join me", link.getQuote());

        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FqGame.shareFaceBookBitmap(game, photo);
        // A photo share needs the Facebook app; without it the SDK shows a toast instead.
        harness.assertToast("Facebook share is not available");
        ShareDialog.facebookAppInstalled = true;
        FqGame.shareFaceBookBitmap(game, photo);
        assertEquals(photo, ((SharePhotoContent) ShareDialog.lastShown).getPhotos().get(0).getBitmap());
    }

    @Test
    public void playTimeIsReportedWhileLoggedInOnly() throws Exception {
        fastPlayTimer();
        String uid = loginAsGuest();
        assertTrue(harness.runUntil(() -> reportsFor(uid) > 0, 8000));
        synchronized (server) {
            JsonObject report = server.playTimes.stream().filter(r -> uid.equals(r.get("uid").getAsString())).findFirst().get();
            // The reported time is "60" even though the timer runs 600 times faster, so the value
            // sent does not follow the shortened period.
            assertEquals("60", report.get("time").getAsString());
        }
        FqGame.logout();
        // The first wait lets any report already in flight arrive before the baseline count; after
        // the second wait the count must not have moved.
        Thread.sleep(300);
        harness.run(100);
        int reports = reportsFor(uid);
        Thread.sleep(500);
        harness.run(200);
        assertEquals(reports, reportsFor(uid));
    }

    /** Has the SDK's play-time timer run its period, whatever it is, in a six-hundredth of it. */
    private static void fastPlayTimer() throws Exception {
        Field timer = FqGameHandler.class.getDeclaredField("playTimer");
        timer.setAccessible(true);
        ((Timer) timer.get(null)).cancel();
        timer.set(null, new Timer() {
            @Override
            public void schedule(TimerTask task, long delay, long period) {
                // For example, a 60,000 ms period becomes 100 ms.
                super.schedule(task, delay / 600, period / 600);
            }
        });
        Field started = FqGameHandler.class.getDeclaredField("timerStarted");
        started.setAccessible(true);
        // Cleared so that the next login starts scheduling on the replaced timer.
        started.set(null, false);
    }

    private int reportsFor(String uid) {
        synchronized (server) {
            return (int) server.playTimes.stream().filter(r -> uid.equals(r.get("uid").getAsString())).count();
        }
    }

    private void installedDaysAgo(double days) throws Exception {
        // Writes through PreferenceStore's private editor so that the same preferences the SDK
        // reads are changed.
        Field editor = PreferenceStore.class.getDeclaredField("editor");
        editor.setAccessible(true);
        ((android.content.SharedPreferences.Editor) editor.get(PreferenceStore.getInstance()))
                .putLong("Install_Time", System.currentTimeMillis() - (long) (days * DAY))
                .putBoolean("D2_RETENTION", false).putBoolean("D7_RETENTION", false).commit();
    }

    /**
     * Each window is checked with two inits: the flag set by the first must stop the second from
     * sending again. At 1.5 days the install time is 129,600,000 ms before now.
     */
    @Test
    public void retentionEventsAreSentOnceInTheirWindows() throws Exception {
        assertTrue(PreferenceStore.getInstance().getInstallTime() > 0);
        installedDaysAgo(1.5);
        AppEventsLogger.events.clear();
        init();
        init();
        assertEquals(1, AppEventsLogger.events.stream().filter("fb_mobile_tutorial_completion"::equals).count());
        installedDaysAgo(6.5);
        init();
        init();
        assertEquals(1, AppEventsLogger.events.stream().filter("fb_mobile_add_to_cart"::equals).count());
        // At 4 days neither window applies, so the total stays at the two events already sent.
        installedDaysAgo(4);
        init();
        assertEquals(2, AppEventsLogger.events.size());
    }
}

/*
 * Drives the SDK's ad calls in Robolectric against the test server and records what the game's
 * listeners hear as plain strings in adHeard. Each test starts only after the @Before has waited
 * for both the rewarded video and the interstitial to load. JUnit runs GameTest's own @Before
 * methods first, so game, harness and server are ready by then. Results are checked three ways:
 * through the strings heard, through FqGame.isLoadComplete, and through the ad events the server
 * recorded. Static switches that a test flips are put back in @After so later tests start from the
 * defaults.
 */
package com.talvemex.fqgamesdk.ads;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonObject;
import com.talvemex.fqgamesdk.GameTest;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.result.OnAdInterListener;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.utils.IpRegionChecker;
import com.talvemex.fqgamesdk.utils.PreferenceStore;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdTest extends GameTest {
    /**
     * Order matters: tests compare adHeard.toString() against exact lists such as "[inter closed,
     * inter closed]".
     */
    private final List<String> adHeard = new ArrayList<>();

    private final OnAdVideoRewardListener video = new OnAdVideoRewardListener() {
        @Override
        public void onAdVideoShowFailed() {
            adHeard.add("video failed");
        }

        @Override
        public void onAdVideoCloseAndReward() {
            adHeard.add("video reward");
        }
    };

    private final OnAdInterListener inter = () -> adHeard.add("inter closed");

    @Before
    public void adsReady() {
        // A slow first load can take up to 20 seconds; if neither ad is ready by then, every test
        // here fails at setup rather than midway.
        assertTrue(harness.runUntil(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_VIDEO)
                && FqGame.isLoadComplete(game, FqGame.AD_TYPE_INTER), 20000));
    }

    @After
    public void resetAds() {
        // Both are static, so a value left by one test would otherwise carry into every later test
        // in the same JVM.
        IpRegionChecker.isChinaIp = false;
        MobileAds.setPaidValueMicros(0);
    }

    /**
     * Polls for up to 5 seconds, because ad events reach the server asynchronously after the SDK
     * call returns.
     */
    private boolean reported(String type, String action) {
        return harness.runUntil(() -> {
            // Reads adEvents under the server's monitor, the same lock the other tests take for
            // every server list.
            synchronized (server) {
                return server.adEvents.stream().anyMatch(e -> type.equals(str(e, "type")) && action.equals(str(e, "action")));
            }
        }, 5000);
    }

    private static String str(JsonObject object, String name) {
        // A missing field yields "" rather than null, so the equals checks above simply fail to
        // match instead of throwing.
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    /**
     * Runs the main looper one task at a time for at most 1000 rounds. It sleeps 5 ms only when
     * the queue is idle, so off-thread work can post its callback; that comes to at most about 5
     * seconds of sleeping.
     */
    private void runUntilHeard(String line) {
        for (int i = 0; i < 1000 && !adHeard.contains(line); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
            if (!Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
                continue;
            }
            SystemClock.sleep(5);
        }
        // The failure message is the whole list heard so far, which shows what arrived instead.
        assertTrue(adHeard.toString(), adHeard.contains(line));
    }

    @Test
    public void initLoadsAdsAndReportsEachStage() {
        assertTrue(reported("video", "request"));
        assertTrue(reported("video", "load"));
        assertTrue(reported("inter", "load"));
        // Init is expected to load only video and interstitial; native ads stay unloaded until
        // asked for.
        assertFalse(FqGame.isLoadComplete(game, FqGame.AD_TYPE_NATIVE));
    }

    @Test
    public void rewardedVideosRewardThenReloadAndFailWhenNoneIsReady() {
        FqGame.showRewardedVideo(game, video);
        runUntilHeard("video reward");
        // Sent straight after the reward, this second show must fail at once, without running the
        // looper, because the shown ad has been used and its reload has not finished.
        FqGame.showRewardedVideo(game, video);
        assertTrue(adHeard.contains("video failed"));
        assertTrue(reported("video", "show"));
        assertTrue(reported("video", "reward"));
        assertTrue(harness.runUntil(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_VIDEO), 5000));

        adHeard.clear();
        // The Columbus path does not need the AdMob video that was just used, so it rewards within
        // 300 ms.
        FqGame.showColumbusRewardedVideo(game, video);
        harness.run(300);
        assertEquals("[video reward]", adHeard.toString());
    }

    @Test
    public void interstitialsCloseAndReload() {
        FqGame.showInterstitial(game, inter);
        harness.run(300);
        assertEquals("[inter closed]", adHeard.toString());
        assertTrue(harness.runUntil(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_INTER), 5000));
        FqGame.showColumbusInterstitial(game, inter);
        harness.run(300);
        assertEquals("[inter closed, inter closed]", adHeard.toString());
    }

    @Test
    public void bannersLoadIntoTheFloatingViewAndCloseKeepsALateLoadHidden() {
        View floating = FloatingAdView.get().getView();
        assertTrue(harness.top() instanceof LoginActivity);
        // The floating view attaches to the content view of whichever activity is on top, here the
        // login screen, and moves to the game when it returns.
        assertSame(harness.top().findViewById(android.R.id.content), floating.getParent());
        harness.returnTo(game);
        assertSame(game.findViewById(android.R.id.content), floating.getParent());
        long now = SystemClock.uptimeMillis();
        // A touch on the empty floating view is not consumed, so it passes through to the game
        // below.
        assertFalse(floating.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));

        FqGame.showBannerAd(game);
        assertTrue(harness.runUntil(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_BANNER), 5000));
        assertEquals(View.VISIBLE, FloatingAdView.get().getAdBanner().getVisibility());
        assertEquals(com.google.android.gms.ads.AdView.class, FloatingAdView.get().getAdBanner().getChildAt(0).getClass());
        FqGame.closeBannerAd(game);
        assertEquals(View.GONE, FloatingAdView.get().getAdBanner().getVisibility());

        FqGame.showFbBannerAd(game);
        // Closing before the Facebook banner finishes loading must keep the banner GONE even after
        // the load completes.
        FqGame.closeBannerAd(game);
        assertTrue(harness.runUntil(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_FB_BANNER), 5000));
        assertEquals(View.GONE, FloatingAdView.get().getAdBanner().getVisibility());

        FqGame.showColumbusBannerAd(game);
        assertTrue(harness.runUntil(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_COLUMBUS_BANNER), 5000));
        assertEquals(View.VISIBLE, FloatingAdView.get().getAdBanner().getVisibility());
        // Once the Columbus banner is shown, the earlier AdMob banner no longer counts as loaded.
        assertFalse(FqGame.isLoadComplete(game, FqGame.AD_TYPE_BANNER));
    }

    @Test
    public void paidEventsCacheRevenueUntilItReachesOneCent() {
        PreferenceStore.getInstance().setTaichiTroasCache(0f);
        // Each paid event is worth 4000 micros, that is 0.004, which is below one cent and so is
        // only cached.
        MobileAds.setPaidValueMicros(4000);
        FqGame.showInterstitial(game, inter);
        harness.run(300);
        assertEquals(0.004f, PreferenceStore.getInstance().getTaichiTroasCache(), 0.0001f);
        // 0.004 cached plus 0.008 makes 0.012, which crosses 0.01, so the test expects the cache
        // to be emptied.
        MobileAds.setPaidValueMicros(8000);
        assertTrue(harness.runUntil(() -> FqGame.isLoadComplete(game, FqGame.AD_TYPE_INTER), 5000));
        FqGame.showInterstitial(game, inter);
        harness.run(300);
        assertEquals(0f, PreferenceStore.getInstance().getTaichiTroasCache(), 0.00001f);
    }

    @Test
    public void aChinaIpTurnsOffAdMobAndFacebookButNotColumbus() {
        IpRegionChecker.isChinaIp = true;
        // The flag alone hides the video that @Before saw loaded.
        assertFalse(FqGame.isLoadComplete(game, FqGame.AD_TYPE_VIDEO));
        FqGame.showRewardedVideo(game, video);
        FqGame.showInterstitial(game, inter);
        harness.run(300);
        // Not even "video failed" arrives: the blocked calls stay silent.
        assertTrue(adHeard.isEmpty());
        FqGame.showColumbusRewardedVideo(game, video);
        harness.run(300);
        assertEquals("[video reward]", adHeard.toString());
    }
}

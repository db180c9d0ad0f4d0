/*
 * Checks SDK initialisation from the example game's point of view: success opening login, a banned
 * device, a closed game, forced and optional updates, referrer parsing and request signing. It
 * uses its own SdkHarness rather than GameTest, so each test launches ExampleGameActivity itself.
 * The outcome is read from the strings the example game records in its static callbacks list. The
 * account server is shared and static, so tearDown closes every activity and resets the config
 * keys and bans that tests change.
 */
package com.talvemex.fqgamesdk.init;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.talvemex.fqgamesdk.SdkHarness;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.example.ExampleGameActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.utils.DeviceInfo;
import com.talvemex.fqgamesdk.utils.InstallReferrerHelper;
import com.talvemex.fqgamesdk.utils.PreferenceStore;
import com.talvemex.fqgamesdk.utils.RequestBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import accountserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private final SdkHarness harness = new SdkHarness();
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkHarness.server();
        // The callbacks list is static, so entries from an earlier test would otherwise break the
        // exact comparison in gameHeard.
        ExampleGameActivity.callbacks.clear();
    }

    @After
    public void tearDown() {
        harness.closeAll();
        server.bannedDevices.clear();
        server.initConfig.put("closeState", "0");
        server.initConfig.put("updateState", "0");
    }

    private boolean gameHeard(String line) {
        harness.runUntil(() -> ExampleGameActivity.callbacks.contains(line), 20000);
        // The joined list must equal this one line exactly, so an extra or a second callback fails
        // the test. It always returns true, so callers can wrap it in assertTrue.
        assertEquals(line, String.join(",", ExampleGameActivity.callbacks));
        return true;
    }

    @Test
    public void initSucceedsAndOpensLogin() {
        harness.launch(ExampleGameActivity.class);
        assertTrue(gameHeard("init onSuccess: init success"));
        assertTrue(harness.runUntil(() -> harness.top() instanceof LoginActivity, 5000));
        // The referrer service is unavailable here, so it is asked again on the next start.
        assertFalse(PreferenceStore.getInstance().getBooleanOrDefault("Install", true));
    }

    @Test
    public void referrerKeysWithoutValuesAreSkipped() {
        // "adFlag" has no '=' and is skipped, while shareInfo is still parsed.
        InstallReferrerHelper.parseReferrer(RuntimeEnvironment.getApplication(), "adFlag&shareInfo=from_friend");
        assertEquals("from_friend", SdkConfig.shareInfo);
        SdkConfig.shareInfo = "";
    }

    @Test
    public void bannedPlayerHearsFail() {
        harness.launch(ExampleGameActivity.class);
        server.bannedDevices.add(DeviceInfo.getDeviceId());
        assertTrue(gameHeard("init onFail: init fail"));
        assertEquals("This player is banned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedGameOpensCloseUrlAndFails() {
        server.initConfig.put("closeState", "1");
        server.initConfig.put("closeUrl", "https://game.example/closed");
        harness.launch(ExampleGameActivity.class);
        assertTrue(gameHeard("init onFail: init fail"));
        // A closed game opens its close URL in the browser, and init then fails.
        assertEquals("https://game.example/closed", browserUrl());
    }

    @Test
    public void forcedUpdateOpensStoreAndFails() {
        server.initConfig.put("updateState", "2");
        server.initConfig.put("updateUrl", "https://game.example/update");
        harness.launch(ExampleGameActivity.class);
        assertTrue(harness.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive button leads to the store; with forced updates the test expects init
        // to fail either way.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(gameHeard("init onFail: init fail"));
        assertEquals("https://game.example/update", browserUrl());
    }

    @Test
    public void optionalUpdateCanBeSkipped() {
        server.initConfig.put("updateState", "1");
        server.initConfig.put("updateUrl", "https://game.example/update");
        harness.launch(ExampleGameActivity.class);
        assertTrue(harness.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(gameHeard("init onSuccess: init success"));
        // Skipping opens no browser, so no ACTION_VIEW intent is captured.
        assertEquals(null, browserUrl());
    }

    @Test
    public void requestIsSignedAsTheServerChecksIt() throws Exception {
        String json = RequestBuilder.getInstance().buildLoginRequest("player_one", "ABC", "1");
        assertTrue(json.startsWith("{\"head\":{"));
        assertNotEquals("30013", code(server.answer("login", URLEncoder.encode(json, "UTF-8"))));
        String tampered = json.replace("player_one", "player_two");
        // Changing the account name without signing again makes the server answer 30013.
        assertEquals("30013", code(server.answer("login", URLEncoder.encode(tampered, "UTF-8"))));
    }

    private String browserUrl() {
        // Returns the data of the first view intent that left the app, or null if there is none.
        for (Intent intent : harness.outsideIntents) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent.getDataString();
            }
        }
        return null;
    }

    private static String code(String answer) {
        // If the answer has no responseCode field, nothing is replaced and the whole answer is
        // returned.
        return answer.replaceAll(".*\"responseCode\":\"(\\d+)\".*", "$1");
    }
}

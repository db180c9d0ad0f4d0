package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.talvemex.fqgamesdk.SdkHarness;
import com.talvemex.fqgamesdk.ball.ACFloatBall;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqDialogActivityForSwitchAccount;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.example.ExampleGameActivity;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import accountserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final SdkHarness harness = new SdkHarness();
    private final List<String> heard = new ArrayList<>();
    private AccountServer server;
    private ExampleGameActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkHarness.server();
        ExampleGameActivity.callbacks.clear();
        SdkConfig.whitelist = null;
        game = harness.launch(ExampleGameActivity.class);
        assertTrue(harness.runUntil(() -> view("visitor_login_iv") != null, 20000));
    }

    @After
    public void tearDown() {
        harness.closeAll();
    }

    private View view(String id) {
        Activity top = harness.top();
        return top == null ? null : top.getWindow().getDecorView().findViewById(AppUtils.getResourceId(id, "id"));
    }

    private void click(String id) {
        assertTrue(id, harness.runUntil(() -> view(id) != null && view(id).isShown(), 10000));
        view(id).performClick();
        harness.run(100);
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private boolean gameHeard(String prefix) {
        return harness.runUntil(() -> ExampleGameActivity.callbacks.stream().anyMatch(c -> c.startsWith(prefix)), 10000);
    }

    private IResult<LoginInfo> recorder() {
        return new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                heard.add("success " + info.getUid());
            }

            @Override
            public void onFail(String msg) {
                heard.add("fail " + msg);
            }
        };
    }

    private String toast() {
        harness.run(100);
        return ShadowToast.getTextOfLatestToast();
    }

    private Cursor savedAccounts() {
        return AccountDao.queryAllByTime();
    }

    private String loginAsGuest() {
        click("iv_checkbox");
        click("visitor_login_iv");
        assertTrue(gameHeard("login onSuccess"));
        Cursor cursor = savedAccounts();
        assertTrue(cursor.moveToFirst());
        return new AccountCursor(cursor).toAccountInfo().getUid();
    }

    private boolean gameHasFloatBall() {
        List<View> found = new ArrayList<>();
        find(game.getWindow().getDecorView(), found);
        return !found.isEmpty() && found.get(0).getVisibility() == View.VISIBLE;
    }

    private static void find(View view, List<View> found) {
        if (view instanceof ACFloatBall) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                find(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void guestLoginNeedsPrivacyConsentThenRegistersAndReports() {
        click("visitor_login_iv");
        assertEquals("Please agree to the privacy agreement", toast());
        assertFalse(server.requests.contains("register") && ExampleGameActivity.callbacks.size() > 1);
        String uid = loginAsGuest();
        assertTrue(ExampleGameActivity.callbacks.toString(), ExampleGameActivity.callbacks.contains("login onSuccess: LoginInfo{uid='"
                + uid + "', token='" + server.accounts.get(uid).token + "', whiteList=false}"));
        assertEquals(1, savedAccounts().getCount());
        assertTrue(harness.runUntil(() -> !(harness.top() instanceof LoginActivity), 5000));
        assertTrue(gameHasFloatBall());
    }

    @Test
    public void privacyTextOpensThePrivacyPage() {
        click("user_privacy");
        assertTrue(harness.runUntil(() -> harness.top() instanceof com.talvemex.fqgamesdk.login.first.UserPrivacy, 5000));
    }

    @Test
    public void savedAccountLogsInAgainAfterTheLoggingInDialog() {
        String uid = loginAsGuest();
        FqGame.login(game, recorder());
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertTrue(harness.runUntil(() -> heard.contains("success " + uid), 10000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tokenAccountIsCheckedByTokenAndARefusedTokenOpensPhoneLogin() {
        String uid = loginAsGuest();
        AccountServer.Account account = server.accounts.get(uid);
        AccountDao.saveAccount(uid, account.userName, "", account.token, AppUtils.getStringByName("login_type_check_token"), "", false);
        FqGame.login(game, recorder());
        assertTrue(harness.runUntil(() -> heard.contains("success " + uid), 10000));

        account.token = "expired";
        FqGame.login(game, recorder());
        assertTrue(harness.runUntil(() -> view("phone_num_et") != null && view("phone_num_et").isShown(), 10000));
        assertTrue(harness.top() instanceof LoginActivity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchingFromTheLoggingInDialogOffersCloseWhichTellsTheGame() {
        loginAsGuest();
        FqGame.login(game, recorder());
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        TextView switchButton = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Switch account");
        switchButton.performClick();
        click("fq_game_switch_account_close");
        assertTrue(heard.contains("fail " + FqGame.ACCOUNT_LOGIN_DIALOG_CLOSE));
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fqAccountValidatesRegistersAndLogsIn() {
        click("iv_checkbox");
        click("fq_account_login_iv");
        assertTrue(harness.runUntil(() -> view("register_or_login_btn") != null && view("register_or_login_btn").isShown(), 10000));
        assertFalse(view("pb").isShown());
        assertEquals("Register", ((TextView) view("register_or_login_btn")).getText().toString());

        type("fq_account_et", "ab");
        click("register_or_login_btn");
        assertEquals("Please enter a correct account", toast());
        type("fq_account_et", "player_one");
        type("pwd_et", "");
        click("register_or_login_btn");
        assertEquals("Please enter the password", toast());
        type("pwd_et", "password1");
        click("register_or_login_btn");
        assertEquals("Password needs letters, digits and a symbol", toast());
        type("pwd_et", "Secret#123");
        click("register_or_login_btn");
        assertTrue(gameHeard("login onSuccess"));
        assertEquals("Register success", toast());
        assertEquals(AppUtils.getStringByName("login_type_fq_account"),
                new AccountCursor(first(savedAccounts())).toAccountInfo().getLoginType());

        // Back on this device later: switching from the logging-in dialog, the name list fills the login form.
        SdkConfig.whitelist = null;
        FqGame.login(game, recorder());
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Switch account").performClick();
        click("iv_checkbox");
        click("fq_account_login_iv");
        assertTrue(harness.runUntil(() -> view("fq_account_et") != null && view("fq_account_et").isShown(), 10000));
        assertEquals("player_one", ((EditText) view("fq_account_et")).getText().toString());
        type("pwd_et", "abc");
        click("register_or_login_btn");
        assertEquals("Password is too short", toast());
        type("pwd_et", "Wrong#1234");
        click("register_or_login_btn");
        harness.run(3000);
        assertEquals("Wrong account or password", toast());
    }

    private static Cursor first(Cursor cursor) {
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    @Test
    public void googleLoginIsCancelledUntilAnAccountIsSet() {
        click("iv_checkbox");
        click("google_login_iv");
        assertTrue(gameHeard("login onFail: login fail"));
        GoogleSignInClient.setNextAccount("google-id-token-1");
        click("google_login_iv");
        assertTrue(gameHeard("login onSuccess"));
        assertNotNull(server.findByUserName(new AccountCursor(first(savedAccounts())).toAccountInfo().getAccount()).googleId);
        assertEquals("1", new AccountCursor(first(savedAccounts())).toAccountInfo().getLoginType());
    }

    @Test
    public void facebookLoginIsCancelledUntilAnAccountIsSet() {
        click("iv_checkbox");
        click("linearlayout_fackbook");
        harness.run(1000);
        assertEquals(1, ExampleGameActivity.callbacks.size());
        LoginManager.getInstance().setNextAccount("fb-user-1", "fb-token", "fq_facebook_app");
        click("linearlayout_fackbook");
        assertTrue(gameHeard("login onSuccess"));
        assertEquals("0", new AccountCursor(first(savedAccounts())).toAccountInfo().getLoginType());
    }

    @Test
    public void autoLoginRegistersAGuestThenLogsTheSavedAccountInSilently() {
        FqGame.autologin(game, recorder());
        assertTrue(harness.runUntil(() -> heard.size() == 1, 10000));
        String uid = heard.get(0).substring("success ".length());
        assertTrue(server.accounts.containsKey(uid));
        FqGame.initAuto(game, recorder());
        assertTrue(harness.runUntil(() -> heard.size() == 2, 20000));
        assertEquals("success " + uid, heard.get(1));
        FqGame.logout();
        assertEquals("Logged out", toast());
    }

    @Test
    public void switchAccountAsksThenLogsOutAndLogoutTellsThePlayer() {
        loginAsGuest();
        List<String> logouts = new ArrayList<>();
        FqGame.setSwitchAccountListener(() -> logouts.add("logout"));
        FqGame.switchAccount();
        click("fq_co_dialog_cancel_tv");
        assertTrue(logouts.isEmpty());
        FqGame.switchAccount();
        assertTrue(harness.runUntil(() -> harness.top() instanceof FqDialogActivityForSwitchAccount, 5000));
        click("fq_co_dialog_confirm_tv");
        assertEquals(1, logouts.size());
        assertFalse(GoogleSignInClient.isSignedIn());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("", SdkConfig.channelId);
        assertFalse(gameHasFloatBall());
        FqGame.logout();
        assertEquals("Please log in first", toast());
    }
}

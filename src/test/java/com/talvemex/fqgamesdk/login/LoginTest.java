/*
 * Drives the SDK's login screens under Robolectric. The inherited harness clicks views by resource
 * name and waits with runUntil, which takes a condition and a timeout in milliseconds. Results are
 * read from three places: ExampleGameActivity.callbacks for what the game was told, the heard list
 * checked after passing recorder() to FqGame calls, and the device's account table through
 * savedAccounts(). Most tests call loginAsGuest first so that an account is saved, then call
 * FqGame.login again so the saved-account path runs. The server object answers the SDK and also
 * exposes its accounts and request log for checks.
 */
package com.talvemex.fqgamesdk.login;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.talvemex.fqgamesdk.GameTest;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqDialogActivityForSwitchAccount;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.example.ExampleGameActivity;
import com.talvemex.fqgamesdk.utils.AppUtils;

import accountserver.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTest {
    /**
     * Counts as shown only when the ball exists and is VISIBLE; a missing ball, or one that is
     * GONE or INVISIBLE, gives false.
     */
    private boolean gameHasFloatBall() {
        return ball() != null && ball().getVisibility() == View.VISIBLE;
    }

    @Test
    public void guestLoginNeedsPrivacyConsentThenRegistersAndReports() {
        // Taken before the click, so the later equality proves the refused click sent no register
        // request, even if setup already sent some.
        long registers = server.requests.stream().filter("register"::equals).count();
        harness.click("visitor_login_iv");
        harness.assertToast("Please agree to the privacy agreement");
        assertEquals(registers, server.requests.stream().filter("register"::equals).count());
        String uid = loginAsGuest();
        assertTrue(ExampleGameActivity.callbacks.toString(), ExampleGameActivity.callbacks.contains("login onSuccess: " + uid));
        assertEquals(1, savedAccounts().getCount());
        // The token saved on the device must be exactly the token the server holds for this uid,
        // read from the first saved row.
        assertEquals(server.accounts.get(uid).token, new AccountCursor(first(savedAccounts())).toAccountInfo().getToken());
        // Waits up to 5000 ms for the login activity to leave the top before the ball is checked.
        assertTrue(harness.runUntil(() -> !(harness.top() instanceof LoginActivity), 5000));
        assertTrue(gameHasFloatBall());
    }

    @Test
    public void privacyTextOpensThePrivacyPage() {
        harness.click("user_privacy");
        assertTrue(harness.runUntil(() -> harness.top() instanceof com.talvemex.fqgamesdk.login.first.UserPrivacy, 5000));
    }

    @Test
    public void savedAccountLogsInAgainAfterTheLoggingInDialog() {
        String uid = loginAsGuest();
        FqGame.login(game, recorder());
        // With an account already saved, a logging-in dialog appears first. The success for the
        // same uid must then arrive within 10000 ms, with the dialog closed.
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertTrue(harness.runUntil(() -> heard.contains("success " + uid), 10000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tokenAccountIsCheckedByTokenAndARefusedTokenOpensPhoneLogin() {
        String uid = loginAsGuest();
        AccountServer.Account account = server.accounts.get(uid);
        // Rewrites the saved row with an empty password, the server's current token and the
        // check-token login type, so the next login can succeed only through the token.
        AccountDao.saveAccount(uid, account.userName, "", account.token, AppUtils.getStringByName("login_type_check_token"), "", false);
        FqGame.login(game, recorder());
        assertTrue(harness.runUntil(() -> heard.contains("success " + uid), 10000));

        // Once the server's token differs from the saved one, the same call is expected to land on
        // the phone-number form instead of reporting success.
        account.token = "expired";
        FqGame.login(game, recorder());
        assertTrue(harness.shown("phone_num_et", 10000));
        assertTrue(harness.top() instanceof LoginActivity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchingFromTheLoggingInDialogOffersCloseWhichTellsTheGame() {
        loginAsGuest();
        FqGame.login(game, recorder());
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        // Looks the button up by its shown text inside the dialog's own view tree, not by id.
        TextView switchButton = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Switch account");
        switchButton.performClick();
        // Closing the switch-account screen must reach the game as a failure carrying
        // ACCOUNT_LOGIN_DIALOG_CLOSE.
        harness.click("fq_game_switch_account_close");
        assertTrue(heard.contains("fail " + FqGame.ACCOUNT_LOGIN_DIALOG_CLOSE));
    }

    /**
     * Depth-first search in child order. Returns the first TextView whose whole text equals the
     * string, or null when none matches; contentEquals compares the CharSequence, so styled text
     * still matches.
     */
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
        // Consent is ticked first so that the account button is not stopped by the privacy toast.
        harness.click("iv_checkbox");
        harness.click("fq_account_login_iv");
        assertTrue(harness.shown("register_or_login_btn", 10000));
        assertFalse(harness.view("pb").isShown());
        harness.click("tv_login_btn");
        assertEquals("Log in", harness.text("register_or_login_btn"));
        harness.click("tv_register_btn");
        assertEquals("Register", harness.text("register_or_login_btn"));

        // Checks run in order: the account name, then an empty password, then password
        // composition. "password1" has letters and digits but no symbol, so it fails only the last
        // check.
        harness.type("fq_account_et", "ab");
        harness.click("register_or_login_btn");
        harness.assertToast("Please enter a correct account");
        harness.type("fq_account_et", "player_one");
        harness.type("pwd_et", "");
        harness.click("register_or_login_btn");
        harness.assertToast("Please enter the password");
        harness.type("pwd_et", "password1");
        harness.click("register_or_login_btn");
        harness.assertToast("Password needs letters, digits and a symbol");
        harness.type("pwd_et", "Secret#123");
        harness.click("register_or_login_btn");
        // A valid name and password register the account, log it in and save it with the
        // fq-account login type.
        assertTrue(gameHeard("login onSuccess"));
        harness.assertToast("Register success");
        assertEquals(AppUtils.getStringByName("login_type_fq_account"),
                new AccountCursor(first(savedAccounts())).toAccountInfo().getLoginType());

        // Back on this device later: switching from the logging-in dialog, the name list fills the login form.
        SdkConfig.nameList = null;
        // Because nameList was cleared, the name prefilled below cannot come from that field's
        // earlier value.
        FqGame.login(game, recorder());
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Switch account").performClick();
        harness.click("iv_checkbox");
        harness.click("fq_account_login_iv");
        assertTrue(harness.shown("fq_account_et", 10000));
        assertEquals("player_one", ((EditText) harness.view("fq_account_et")).getText().toString());
        harness.type("pwd_et", "abc");
        harness.click("register_or_login_btn");
        // "abc" gets its own too-short toast, separate from the composition rule.
        harness.assertToast("Password is too short");
        harness.type("pwd_et", "Wrong#1234");
        harness.click("register_or_login_btn");
        // Runs the looper for 3000 ms so the server's refusal arrives before the toast is checked.
        harness.run(3000);
        harness.assertToast("Wrong account or password");
    }

    /**
     * Moves to the first row and fails the test on an empty cursor. Returns the same cursor so it
     * can be wrapped inline.
     */
    private static Cursor first(Cursor cursor) {
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    @Test
    public void googleLoginIsCancelledUntilAnAccountIsSet() {
        harness.click("iv_checkbox");
        harness.click("google_login_iv");
        // With no Google id token set, the click ends as a login failure that the game hears as
        // "login fail".
        assertTrue(gameHeard("login onFail: login fail"));
        harness.googleIdToken = "google-id-token-1";
        harness.click("google_login_iv");
        assertTrue(gameHeard("login onSuccess"));
        // The server account found by the saved account name must now carry a Google id, and the
        // saved login type is "1".
        assertNotNull(server.findByUserName(new AccountCursor(first(savedAccounts())).toAccountInfo().getAccount()).googleId);
        assertEquals("1", new AccountCursor(first(savedAccounts())).toAccountInfo().getLoginType());
    }

    @Test
    public void facebookLoginIsCancelledUntilAnAccountIsSet() {
        harness.click("iv_checkbox");
        harness.click("linearlayout_fackbook");
        // After the first click with no Facebook user, one second of running must leave exactly
        // one game callback.
        harness.run(1000);
        assertEquals(1, ExampleGameActivity.callbacks.size());
        harness.facebookUserId = "fb-user-1";
        harness.click("linearlayout_fackbook");
        assertTrue(gameHeard("login onSuccess"));
        assertEquals("0", new AccountCursor(first(savedAccounts())).toAccountInfo().getLoginType());
    }

    @Test
    public void autoLoginRegistersAGuestThenLogsTheSavedAccountInSilently() {
        FqGame.autologin(game, recorder());
        // With nothing saved, autologin registers a guest. The uid is cut from the first entry
        // after its eight-character "success " prefix.
        assertTrue(harness.runUntil(() -> heard.size() == 1, 10000));
        String uid = heard.get(0).substring("success ".length());
        assertTrue(server.accounts.containsKey(uid));
        // initAuto must log the same uid in without any clicks, reported as the second entry
        // within 20000 ms.
        FqGame.initAuto(game, recorder());
        assertTrue(harness.runUntil(() -> heard.size() == 2, 20000));
        assertEquals("success " + uid, heard.get(1));
        FqGame.logout();
        harness.assertToast("Logged out");

        // Changing the password on the server makes the saved credentials stale. The next
        // autologin must therefore report "login fail" and leave AutoLoginActivity.
        server.accounts.get(uid).pwd = "changed-on-another-device";
        FqGame.autologin(game, recorder());
        assertTrue(harness.runUntil(() -> heard.size() == 3 && !(harness.top() instanceof AutoLoginActivity), 10000));
        assertEquals("fail login fail", heard.get(2));
    }

    @Test
    public void switchAccountAsksThenLogsOutAndLogoutTellsThePlayer() {
        loginAsGuest();
        List<String> logouts = new ArrayList<>();
        FqGame.setSwitchAccountListener(() -> logouts.add("logout"));
        FqGame.switchAccount();
        // Cancelling the confirm dialog must not reach the listener.
        harness.click("fq_co_dialog_cancel_tv");
        assertTrue(logouts.isEmpty());
        FqGame.switchAccount();
        assertTrue(harness.runUntil(() -> harness.top() instanceof FqDialogActivityForSwitchAccount, 5000));
        // Confirming logs out exactly once, clears the Facebook access token and SdkConfig.token,
        // and hides the ball.
        harness.click("fq_co_dialog_confirm_tv");
        assertEquals(1, logouts.size());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("", SdkConfig.token);
        assertFalse(gameHasFloatBall());
        // With no one logged in, logout only shows a toast asking the player to log in.
        FqGame.logout();
        harness.assertToast("Please log in first");
    }
}

/*
 * Tests the phone screens of the login flow: number checks, password login, code login,
 * registration by a first code login, password recovery, and binding a phone after login.
 * openPhoneLogin reaches these screens by saving an account whose token the server refuses.
 * requestCode asks for a code and reads back the code the server recorded for that phone and type.
 * awaitLogin waits for the matching success entry. Server accounts are built with createAccount
 * and store the MD5 hex string of the password.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.GameTest;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.Md5Utils;
import com.talvemex.fqgamesdk.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import accountserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest extends GameTest {
    private static final String PWD = "Secret#123";
    private static final String LOGIN_CODE = "6", BIND_CODE = "2", FORGET_CODE = "3";

    /** A saved phone account whose token the server refuses: login moves on to the phone screens. */
    private String openPhoneLogin(String phone) {
        // A guest login comes first so that a saved row exists. It is then overwritten with the
        // given phone and a token the server never issued.
        String uid = loginAsGuest();
        AccountServer.Account guest = server.accounts.get(uid);
        AccountDao.saveAccount(uid, guest.userName, "", "refused-token", AppUtils.getStringByName("login_type_check_token"), phone, false);
        FqGame.login(game, recorder());
        // The login is expected to fall through to the phone step with the saved number already in
        // the field.
        assertTrue(harness.shown("next_step_btn", 10000));
        assertEquals(phone, harness.text("phone_num_et"));
        return uid;
    }

    private String requestCode(String phone, String type) {
        harness.click("get_verification_code_btn");
        harness.assertToast("Verification code sent");
        // Right after a send, the request button must stay disabled.
        assertFalse(harness.view("get_verification_code_btn").isEnabled());
        // Looked up by phone and type; null means no code of that type reached that number.
        String code = server.codeSentTo(phone, type);
        assertNotNull(code);
        return code;
    }

    private void awaitLogin(String uid) {
        assertTrue(harness.runUntil(() -> heard.contains("success " + uid), 10000));
    }

    @Test
    public void phoneStepChecksTheNumberAndSplitsRegisteredFromNew() {
        server.createAccount("phone_a", Md5Utils.md5HexString(PWD), "13800000001");
        openPhoneLogin("13800000001");
        // Empty input and the seven-digit "1380000" are rejected with different toasts.
        harness.type("phone_num_et", "");
        harness.click("next_step_btn");
        harness.assertToast("Phone number can not be empty");
        harness.type("phone_num_et", "1380000");
        harness.click("next_step_btn");
        harness.assertToast("Please enter a correct phone number");
        harness.type("phone_num_et", "13800000001");
        harness.click("next_step_btn");
        // A number the server knows leads to the password screen, which names it.
        assertTrue(harness.shown("pwd_login_tv", 10000));
        assertEquals("Account to log in: 13800000001", harness.text("phone_num_tv"));
        harness.click("back_iv");
        // A number the server does not know goes straight to code entry, with no password option.
        harness.type("phone_num_et", "13800000002");
        harness.click("next_step_btn");
        assertTrue(harness.runUntil(() -> harness.view("verification_code_et") != null && harness.view("verification_code_et").isShown()
                && harness.view("pwd_login_tv") == null, 10000));
        harness.click("back_iv");
        // Leaving the phone screens returns to the main login choices, where a guest login still
        // works once consent is ticked.
        harness.click("other_login_way_iv");
        assertTrue(harness.runUntil(() -> harness.view("next_step_btn") == null && harness.view("visitor_login_iv") != null, 5000));
        harness.click("iv_checkbox");
        harness.click("visitor_login_iv");
        assertTrue(harness.runUntil(() -> heard.stream().anyMatch(h -> h.startsWith("success")), 10000));
    }

    @Test
    public void loginAgainWithPasswordThenWithAnSmsCode() {
        String uid = server.createAccount("phone_b", Md5Utils.md5HexString(PWD), "13800000003").uid;
        openPhoneLogin("13800000003");
        // The prefilled number belongs to phone_b, so this click reaches its password screen.
        harness.click("next_step_btn");
        harness.click("login_btn");
        harness.assertToast("Please enter the password");
        harness.type("pwd_et", PWD);
        harness.click("login_btn");
        awaitLogin(uid);
        AccountCursor saved = new AccountCursor(savedAccounts());
        assertTrue(saved.moveToFirst());
        assertEquals(uid, saved.toAccountInfo().getUid());
        // A phone password login is saved with the check-token login type.
        assertEquals(AppUtils.getStringByName("login_type_check_token"), saved.toAccountInfo().getLoginType());

        heard.clear();
        // Revoking the server token sends the next login back to the phone step.
        server.accounts.get(uid).token = "revoked";
        FqGame.login(game, recorder());
        harness.click("next_step_btn");
        harness.click("verification_code_login_tv");
        assertTrue(harness.view("verification_code_et").isShown());
        String code = requestCode("13800000003", "1");
        // Always picks a wrong code: "111111" when the real code is "000000", otherwise "000000".
        harness.type("verification_code_et", code.equals("000000") ? "111111" : "000000");
        harness.click("login_btn");
        // Lets the server's refusal arrive before the toast is checked.
        harness.run(3000);
        harness.assertToast("Wrong verification code");
        harness.click("verification_code_login_tv");
        harness.type("verification_code_et", code);
        harness.click("login_btn");
        awaitLogin(uid);
    }

    @Test
    public void firstCodeLoginOfANewNumberRegistersIt() {
        openPhoneLogin("13800000004");
        // The number is new to the server, so the next step leads to code entry.
        harness.click("next_step_btn");
        String code = requestCode("13800000004", "1");
        harness.type("verification_code_et", code);
        harness.click("login_btn");
        assertTrue(harness.runUntil(() -> heard.stream().anyMatch(h -> h.startsWith("success")), 10000));
        // The newest entry belongs to this login. Its uid must name a new server account that
        // carries the number, and the number is also saved on the device.
        String uid = heard.get(heard.size() - 1).substring("success ".length());
        assertEquals("13800000004", server.accounts.get(uid).phone);
        AccountCursor saved = new AccountCursor(savedAccounts());
        assertTrue(saved.moveToFirst());
        assertEquals("13800000004", saved.toAccountInfo().getPhone());
    }

    @Test
    public void recoveredPasswordLogsIn() {
        AccountServer.Account account = server.createAccount("phone_c", Md5Utils.md5HexString(PWD), "13800000005");
        openPhoneLogin("13800000005");
        harness.click("next_step_btn");
        harness.click("forget_pwd_iv");
        // Forgot-password opens with the same number filled in and the code field shown.
        assertTrue(harness.runUntil(() -> "13800000005".equals(harness.text("phone_num_et"))
                && harness.view("enter_verification_code_ll").isShown(), 10000));
        String code = requestCode("13800000005", FORGET_CODE);
        harness.type("verification_code_et", code);
        harness.click("next_step_btn");
        // Five characters are too short. The accepted password must then be stored on the server
        // as its MD5 hex string.
        harness.type("new_pwd_et", "short");
        harness.click("finish_btn");
        harness.assertToast("Password is too short");
        harness.type("new_pwd_et", "NewPass#9");
        harness.click("finish_btn");
        harness.assertToast("Password changed");
        // account is the server's own object, so its pwd shows the change directly.
        assertEquals(Md5Utils.md5HexString("NewPass#9"), account.pwd);

        // Two back presses return to this number's password screen, where the new password must
        // log in.
        harness.click("back_iv");
        harness.click("back_iv");
        harness.type("pwd_et", "NewPass#9");
        harness.click("login_btn");
        awaitLogin(account.uid);
    }

    @Test
    public void accountWithoutPhoneIsAskedToBindOneUnlessToldNotTo() {
        String uid = loginAsGuest();
        FqGame.login(game, recorder());
        // A guest has no phone, so the bind prompt is expected after the success.
        awaitLogin(uid);
        harness.click("bind_phone_btn");
        harness.type("phone_num_et", "13800000006");
        String code = requestCode("13800000006", BIND_CODE);
        harness.type("verification_code_et", code);
        harness.click("finish_btn");
        harness.assertToast("Phone bound");
        assertEquals("13800000006", server.accounts.get(uid).phone);

        // The finally block sets the no-remind flag back to false whatever happens inside.
        String key = AppUtils.getStringByName("key_no_remind_again");
        try {
            String other = server.createAccount("nophone_d", Md5Utils.md5HexString(PWD), "").uid;
            // Saves a phone-less account with the fq-account type and its hashed password, so
            // login goes by name and password.
            AccountDao.saveAccount(other, "nophone_d", Md5Utils.md5HexString(PWD), "", AppUtils.getStringByName("login_type_fq_account"), "", false);
            FqGame.login(game, recorder());
            awaitLogin(other);
            // Ticking no-remind and then continuing must store true under the key.
            harness.click("no_remind_again_ll");
            harness.click("continue_login_btn");
            assertTrue(PreferenceStore.getInstance().getBooleanOrDefault(key, false));
            heard.clear();
            FqGame.login(game, recorder());
            awaitLogin(other);
            // With the flag set, the next login must finish and leave LoginActivity without
            // showing the bind prompt.
            assertTrue(harness.runUntil(() -> !(harness.top() instanceof LoginActivity), 5000));
        } finally {
            PreferenceStore.getInstance().putBoolean(key, false);
        }
    }
}

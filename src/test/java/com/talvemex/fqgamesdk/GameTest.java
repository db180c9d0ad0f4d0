/*
 * Base class for SDK tests that drive the example game. Each test gets the shared account server,
 * launches ExampleGameActivity through SdkHarness and waits for the visitor login view. Helpers
 * then log in as a guest, read saved accounts, find the float ball or run init again. Results
 * reach the test through ExampleGameActivity.callbacks or the heard list, and both are checked by
 * stepping the main looper until they appear.
 */
package com.talvemex.fqgamesdk;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.talvemex.fqgamesdk.ball.ACFloatBall;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.example.ExampleGameActivity;
import com.talvemex.fqgamesdk.result.IResult;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import accountserver.AccountServer;

import static org.junit.Assert.assertTrue;

/** A test that starts as the game does: the example game inits the SDK and opens the login screen. */
public abstract class GameTest {
    protected final SdkHarness harness = new SdkHarness();
    protected final List<String> heard = new ArrayList<>();
    protected AccountServer server;
    protected ExampleGameActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkHarness.server();
        // Both are static, so anything left from an earlier test would leak into this one; old
        // callbacks could satisfy gameHeard at once.
        ExampleGameActivity.callbacks.clear();
        SdkConfig.nameList = null;
        game = harness.launch(ExampleGameActivity.class);
        // Waits only for the view to exist on the top screen, for up to 20 s of wall time.
        assertTrue(harness.runUntil(() -> harness.view("visitor_login_iv") != null, 20000));
    }

    @After
    public void tearDown() {
        FqGame.logout();
        harness.closeAll();
    }

    protected boolean gameHeard(String prefix) {
        // Matches by prefix, so "login onSuccess" also matches entries that have more text after
        // it.
        return harness.runUntil(() -> ExampleGameActivity.callbacks.stream().anyMatch(c -> c.startsWith(prefix)), 10000);
    }

    protected IResult<LoginInfo> recorder() {
        return new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                // Entries read "success <uid>" or "fail <msg>".
                heard.add("success " + info.getUid());
            }

            @Override
            public void onFail(String msg) {
                heard.add("fail " + msg);
            }
        };
    }

    protected Cursor savedAccounts() {
        return AccountDao.queryAllByTime();
    }

    protected String loginAsGuest() {
        harness.click("iv_checkbox");
        harness.click("visitor_login_iv");
        assertTrue(gameHeard("login onSuccess"));
        Cursor cursor = savedAccounts();
        // The uid comes from the first row of the accounts ordered by time, and the assertion
        // fails if nothing was saved.
        assertTrue(cursor.moveToFirst());
        return new AccountCursor(cursor).toAccountInfo().getUid();
    }

    /** The float ball on the game's screen, or null. */
    protected ACFloatBall ball() {
        // Searches depth first from the game window's decor view and returns the first ball found.
        return find(game.getWindow().getDecorView());
    }

    private static ACFloatBall find(View view) {
        if (view instanceof ACFloatBall) {
            return (ACFloatBall) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ACFloatBall found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Inits the SDK again, as a game does on its next start, and waits for the answer. */
    protected void init() {
        List<String> init = new ArrayList<>();
        FqGame.init(game, new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                init.add(result);
            }

            @Override
            public void onFail(String msg) {
                init.add(msg);
            }
        });
        // Waits only for an answer, so a failed init also ends the wait.
        assertTrue(harness.runUntil(() -> !init.isEmpty(), 20000));
    }
}

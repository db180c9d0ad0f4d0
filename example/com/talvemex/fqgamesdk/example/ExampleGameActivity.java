/*
 * Forwards every Android lifecycle and result callback of a minimal game activity to FqGame's
 * static hooks, and runs the two-step start. FqGame.init comes first, and FqGame.login is called
 * only from inside init's success callback, so login never starts before init has succeeded. Each
 * init and login outcome goes through log, which appends to the static callbacks list and writes
 * to Logcat, so code in the same process can read the outcomes afterwards.
 */
package com.talvemex.fqgamesdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.IResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The shortest game activity a game would write: it forwards its lifecycle to FqGame, inits the
 * SDK and, once init succeeds, opens the login screen. Every callback is logged and kept.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Static and never cleared, so lines from every launch in the same process pile up in call
     * order.
     */
    public static final List<String> callbacks = new ArrayList<>();

    private static void log(String line) {
        callbacks.add(line);
        Log.i("ExampleGame", line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FqGame.onCreate runs before init, so the SDK has the activity before the init request
        // starts.
        FqGame.onCreate(this);
        FqGame.init(this, new IResult<String>() {
            @Override
            public void onSuccess(String msg) {
                log("init onSuccess: " + msg);
                // ExampleGameActivity.this is needed because a plain this here would be the
                // IResult.
                FqGame.login(ExampleGameActivity.this, new IResult<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        log("login onSuccess: " + info.getUid());
                    }

                    @Override
                    public void onFail(String msg) {
                        log("login onFail: " + msg);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                log("init onFail: " + msg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each hook runs after the super call, so FqGame sees the activity already in that state.
        FqGame.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FqGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FqGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FqGame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FqGame.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FqGame.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FqGame.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FqGame.onActivityResult(this, requestCode, resultCode, data);
    }
}

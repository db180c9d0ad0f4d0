// Stand-in for Facebook's LoginManager (see com.facebook.AccessToken): a login answers the account
// a test set with setNextAccount, or is cancelled.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private AccessToken nextAccount;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Test hook: the next login signs in as this user. */
    public void setNextAccount(String userId, String token, String applicationId) {
        nextAccount = new AccessToken(token, applicationId, userId);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logIn(FacebookCallback<LoginResult> callback) {
        AccessToken account = nextAccount;
        nextAccount = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                callback.onCancel();
            } else {
                AccessToken.setCurrentAccessToken(account);
                callback.onSuccess(new LoginResult(account));
            }
        });
    }
}

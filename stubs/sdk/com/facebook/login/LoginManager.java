// Stand-in for Facebook's LoginManager (see com.facebook.AccessToken): the login screen is started
// for result with LOGIN_REQUEST_CODE, and whoever plays the system answers it. An OK result whose
// data carries the extras "userId", "token" and "applicationId" signs in as that user; anything
// else is a cancelled login.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            // A failed login counts as a cancel here; Facebook reports failures through onError.
            if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("token") == null) {
                callback.onCancel();
                return;
            }
            AccessToken account = new AccessToken(data.getStringExtra("token"),
                    data.getStringExtra("applicationId"), data.getStringExtra("userId"));
            AccessToken.setCurrentAccessToken(account);
            callback.onSuccess(new LoginResult(account));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logIn(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(loginIntent(permissions), LOGIN_REQUEST_CODE);
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(loginIntent(permissions), LOGIN_REQUEST_CODE);
    }

    private static Intent loginIntent(Collection<String> permissions) {
        return new Intent("com.facebook.LOGIN").putExtra("permissions", permissions.toArray(new String[0]));
    }
}

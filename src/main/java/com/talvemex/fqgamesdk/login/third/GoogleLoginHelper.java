/*
 * Drives Google sign-in through one shared instance. init builds a client that asks for an ID
 * token, and either sign-in call starts the sign-in screen and keeps one pending listener.
 * onActivityResult, once the host passes its results on, hands that listener the ID token or the
 * failure status code. A second sign-in before the first answers replaces the pending listener.
 */
package com.talvemex.fqgamesdk.login.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.talvemex.fqgamesdk.utils.AppUtils;

//Google 登录，结果以 5630 请求码回到 onActivityResult
public class GoogleLoginHelper {
    public static final int REQ_CODE_GOOGLE_LOGIN = 5630;
    private static final GoogleLoginHelper instance = new GoogleLoginHelper();
    private GoogleSignInClient signInClient;
    private LoginResultListener listener;

    public interface LoginResultListener {
        void onSuccess(String token);

        void onFailed(String errorMsg);
    }

    public static GoogleLoginHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(AppUtils.getStringByName("default_web_client_id"))
                .build();
        // The application context keeps the client from holding on to the activity or fragment
        // passed in.
        signInClient = GoogleSignIn.getClient(context.getApplicationContext(), options);
    }

    public void signInWithFragment(Fragment fragment, LoginResultListener listener) {
        fragment.startActivityForResult(signInIntent(fragment.requireContext(), listener), REQ_CODE_GOOGLE_LOGIN);
    }

    public void signInWithActivity(Activity activity, LoginResultListener listener) {
        activity.startActivityForResult(signInIntent(activity, listener), REQ_CODE_GOOGLE_LOGIN);
    }

    private Intent signInIntent(Context context, LoginResultListener listener) {
        if (signInClient == null) {
            // Lazy init lets sign-in work even when init was never called.
            init(context);
        }
        // Overwrites any earlier pending listener, so only the latest one is answered.
        this.listener = listener;
        return signInClient.getSignInIntent();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or with no sign-in pending, are ignored, so the host
        // can pass every result here.
        if (requestCode != REQ_CODE_GOOGLE_LOGIN || listener == null) {
            return;
        }
        LoginResultListener resultListener = listener;
        // Cleared before calling out, so a repeated result is ignored and the listener may start a
        // new sign-in from inside its callback.
        listener = null;
        try {
            resultListener.onSuccess(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class).getIdToken());
        } catch (ApiException e) {
            resultListener.onFailed("google sign in failed: " + e.getStatusCode());
        }
    }

    public void signOut() {
        if (signInClient != null) {
            signInClient.signOut();
        }
    }
}

package com.talvemex.fqgamesdk.login.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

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
        signInClient = new GoogleSignInClient(context.getApplicationContext());
    }

    public void signInWithFragment(Fragment fragment, LoginResultListener listener) {
        signInWithActivity(fragment.requireActivity(), listener);
    }

    public void signInWithActivity(Activity activity, LoginResultListener listener) {
        if (signInClient == null) {
            init(activity);
        }
        this.listener = listener;
        signInClient.signIn(data -> onActivityResult(REQ_CODE_GOOGLE_LOGIN,
                data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_CODE_GOOGLE_LOGIN || listener == null) {
            return;
        }
        LoginResultListener resultListener = listener;
        listener = null;
        String idToken = resultCode == Activity.RESULT_OK ? GoogleSignInClient.getIdToken(data) : null;
        if (idToken == null) {
            resultListener.onFailed("google sign in cancelled");
        } else {
            resultListener.onSuccess(idToken);
        }
    }

    public void signOut() {
        if (signInClient != null) {
            signInClient.signOut();
        }
    }
}

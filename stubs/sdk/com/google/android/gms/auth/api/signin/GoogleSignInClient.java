// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): a sign-in is cancelled
// unless a test calls setNextAccount; then it answers that account's ID token.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class GoogleSignInClient {
    public interface OnSignInResult {
        void onResult(Intent data);
    }

    private static final String EXTRA_ID_TOKEN = "idToken";
    private static String nextIdToken;
    private static boolean signedIn;

    public GoogleSignInClient(Context context) {
    }

    /** Test hook: the next sign-in answers this ID token. */
    public static void setNextAccount(String idToken) {
        nextIdToken = idToken;
    }

    public static boolean isSignedIn() {
        return signedIn;
    }

    /** Runs the sign-in screen; the result is null when the user cancels. */
    public void signIn(OnSignInResult callback) {
        String idToken = nextIdToken;
        nextIdToken = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            signedIn = idToken != null;
            callback.onResult(idToken == null ? null : new Intent().putExtra(EXTRA_ID_TOKEN, idToken));
        });
    }

    public static String getIdToken(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
    }

    public void signOut() {
        signedIn = false;
    }
}

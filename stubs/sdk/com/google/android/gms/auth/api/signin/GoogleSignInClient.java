// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): only the members the SDK
// calls. The sign-in intent is answered by whoever plays the system: a result whose data carries
// the extra "idToken" signs in with that ID token; anything else is a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("serverClientId", options.serverClientId);
    }

    public Task<Void> signOut() {
        // Always succeeds at once; nothing is signed out.
        return Tasks.forResult(null);
    }
}

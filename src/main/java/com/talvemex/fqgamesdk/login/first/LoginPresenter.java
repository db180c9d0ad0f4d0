/*
 * Actions the first-login screen triggers; each result reaches the screen through FirstLoginView,
 * not through a return value.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.base.VoidCallback;

public interface LoginPresenter extends VoidCallback {
    void googleLogin(String token);
    void visitorRegister();
    void facebookLogin(String userId, String token, String appId);
    void checkUserNames();
}

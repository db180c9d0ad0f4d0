package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.base.VoidCallback;

/**
 * Account login and register: checks the typed credentials, then sends them.
 */
public interface FqAccountPresenter extends VoidCallback {

    void registerOrLogin(boolean isLoginView);

    void validateInput(boolean isLoginView);
}

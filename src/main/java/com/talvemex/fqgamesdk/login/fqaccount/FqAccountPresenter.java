package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.base.ValueCallback;

/**
 * Presenter for account login; reads typed credentials and handles screen actions.
 */
public interface FqAccountPresenter extends ValueCallback<FqAccountView> {

    void onBackClick();

    void onLoginClick();

    void onAccountSelected(String account);

    void onRegisterClick();

    String getAccount();

    String getPassword();
}

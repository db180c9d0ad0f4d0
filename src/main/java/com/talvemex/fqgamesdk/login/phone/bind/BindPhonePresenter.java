/*
 * Declares the bind screen's two actions: sending a code and binding a phone to an account.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.base.VoidCallback;

/**
 * Presenter
 */
public interface BindPhonePresenter extends VoidCallback {
    void sendVerificationCode();

    void bindPhone(String account);

}

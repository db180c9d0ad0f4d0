/*
 * Declares what the bind presenter needs from its screen: both inputs, toasts, closing and the
 * code countdown.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.base.ValueCallback;

/**
 * View
 */
public interface BindPhoneView extends ValueCallback<BindPhonePresenter> {
    String getPhoneNumber();
    String getVerificationCode();
    void showToast(String toast);
    void closePage();
    void startCountDown();
}

/*
 * Declares the screen operations the repeat-login presenter drives. The inherited accept method is
 * how the presenter hands itself to the view.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import com.talvemex.fqgamesdk.base.ValueCallback;

/**
 * View
 */
public interface AgainLoginView extends ValueCallback<AgainLoginPresenter> {
    String getPassword();
    void closePage();
    void startCountDown();

    void updateLoginTypeUi();

    String getVerificationCode();

    void proceedToLogin();

    void showToast(String toast);

    void hideLoading();

    void onLoginSuccess();

    void showVerificationCodeLoginUi();
}

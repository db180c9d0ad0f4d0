/*
 * View contract that LoginPresenterImpl drives: dialog control, toasts, closing or restarting the
 * screen, and which login fragment to show; the presenter arrives via ValueCallback's accept.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.base.ValueCallback;

public interface LoginView extends ValueCallback<LoginPresenter> {

    void restartActivity(AccountInfo accountInfo);

    void showToast(String contactInfo);

    void showLoggingInDialog();

    void dismissLoggingInDialog();

    void closeView();

    void showFirstLoginFragment();

    void showFqAccountLogin(AccountInfo accountInfo);

    void showPhoneLogin(AccountInfo accountInfo);

    void showAskBindPhone(AccountInfo accountInfo);
}

package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.base.ValueCallback;

/**
 * Account login and register screen: typed credentials, toasts and the logging-in dialog.
 */
public interface FqAccountView extends ValueCallback<FqAccountPresenter> {

    void closeView();

    void dismissLoggingInDialog();

    void showToast(String message);

    void showLoggingInDialog();

    String getAccount();

    String getPassword();
}

/*
 * View contract for auto-login; the presenter arrives through ValueCallback's accept.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.ValueCallback;

public interface AutoLoginView extends ValueCallback<AutoLoginPresenter> {

    void closeView();

    void dismissLoggingInDialog();

    void showAutoLoginFragment();

}

/*
 * View contract that the auto-register presenter calls back. accept receives the presenter from
 * its constructor.
 */
package com.talvemex.fqgamesdk.login.auto;

import com.talvemex.fqgamesdk.base.ValueCallback;

public interface AutoRegisterView extends ValueCallback<AutoRegisterPresenter> {

    void showError(String errorMessage);

    void onLoginSuccess(String uid, String token, String name, boolean isWhiteList);
}

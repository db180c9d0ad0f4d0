/*
 * run starts the flow; autoLogin and onSwitchAccount respond to the dialog's timer and button.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.VoidCallback;

public interface LoginPresenter extends VoidCallback {
    void autoLogin();

    void onSwitchAccount();
}

/*
 * Presenter contract: run, inherited from VoidCallback, starts auto-login; doAutoLogin logs in
 * with the saved account.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.VoidCallback;

public interface AutoLoginPresenter extends VoidCallback {

    void doAutoLogin();

}

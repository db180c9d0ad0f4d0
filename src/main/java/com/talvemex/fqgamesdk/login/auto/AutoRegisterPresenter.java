/*
 * Presenter contract for visitor auto-registration, where start sends the request.
 */
package com.talvemex.fqgamesdk.login.auto;

import com.talvemex.fqgamesdk.base.VoidCallback;

public interface AutoRegisterPresenter extends VoidCallback {

    void start();
}

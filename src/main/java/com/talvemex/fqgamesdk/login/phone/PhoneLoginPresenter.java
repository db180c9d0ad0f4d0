/*
 * Presenter for the phone entry step, driven by the next-step click.
 */
package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.base.VoidCallback;

public interface PhoneLoginPresenter extends VoidCallback {

    void onNextClick();
}

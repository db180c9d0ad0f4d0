/*
 * Screen operations the phone-step presenter calls: reading the number, toasts and moving to the
 * next page.
 */
package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.base.ValueCallback;

public interface PhoneLoginView extends ValueCallback<PhoneLoginPresenter> {
    void showToast(String message);

    String getPhoneNumber();

    void navigateToLoginAgain(String phoneNumber);

    void navigateToRegister(String phoneNumber);
}

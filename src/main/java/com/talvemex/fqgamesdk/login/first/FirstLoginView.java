/*
 * Screen contract the presenter drives: loading state, closing, and whether any user names exist.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.base.ValueCallback;

public interface FirstLoginView extends ValueCallback<LoginPresenter> {
    void showLoading();
    void hideLoading();
    void finish();
    void setHasUserNames(boolean hasUserNames);
}

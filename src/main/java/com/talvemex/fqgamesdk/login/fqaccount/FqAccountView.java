package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.base.VoidCallback;

/**
 * Screen contract for account login: loading state and the agreement checkbox.
 */
public interface FqAccountView extends VoidCallback {

    void setLoading(boolean loading);

    void setAgreeChecked(boolean checked);
}

/*
 * Actions the recovery screen forwards from its buttons; the presenter answers through
 * RecoverPwdView.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import com.talvemex.fqgamesdk.base.VoidCallback;

public interface RecoverPwdPresenter extends VoidCallback {
    //重置密码
    void resetPassword();
    //点击下一步
    void onNextStep();
    //请求验证码
    void requestVerificationCode();
}

/*
 * Screen operations the presenter relies on: reading the form, switching to the password step,
 * showing messages and starting the resend countdown, with accept delivering the presenter.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import com.talvemex.fqgamesdk.base.ValueCallback;

public interface RecoverPwdView extends ValueCallback<RecoverPwdPresenter> {
    //跳转到重置密码页
    void showPasswordStep();
    //获取密码
    String getPassword();
    //获取验证码
    String getVerificationCode();
    //获取手机号
    String getPhoneNum();
    //显示消息
    void showToast(String content);
    //开启验证码倒计时
    void startCountDown();
}

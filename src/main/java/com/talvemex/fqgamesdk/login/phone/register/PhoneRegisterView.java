/*
 * UI contract the presenter drives: read the entered code, show toasts, show or hide the
 * logging-in dialog, start the resend countdown and close the activity. accept() receives the
 * presenter.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import com.talvemex.fqgamesdk.base.ValueCallback;

/**
 * UI接口
 */
public interface PhoneRegisterView extends ValueCallback<PhoneRegisterPresenter> {
    //获取输入的验证码
    String getVerificationCode();

    //关闭Activity
    void finishActivity();

    //隐藏客户端正在登录对话框
    void dismissLoggingInDialog();

    //显示Toast
    void showToast(String msg);

    //显示客户端正在登录对话框
    void showLoggingInDialog();

    void startCountDown();
}

package com.talvemex.fqgamesdk.login.phone.register;

import com.talvemex.fqgamesdk.base.VoidCallback;

/**
 * 表现接口
 */
public interface PhoneRegisterPresenter extends VoidCallback {
    //请求验证码
    void sendVerificationCode(String phoneNum);

    //登录
    void login(String phoneNum);

    //验证登录数据是否合法
    void validateAndLogin();
}

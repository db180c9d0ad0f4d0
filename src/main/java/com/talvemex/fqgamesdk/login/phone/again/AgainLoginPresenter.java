/*
 * Declares what the repeat-verification screen can ask of its presenter: switching between code
 * and password login, going back, requesting a code, checking the input and logging in.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import com.talvemex.fqgamesdk.base.VoidCallback;

/**
 * 二次验证
 */
public interface AgainLoginPresenter extends VoidCallback {

    /**
     * 切换「验证码」和「密码」登录类型
     */
    void toggleLoginType();

    void onBackPressed();

    /*********************** 手机验证码登录 ************************/

    /**
     * 向服务端请求验证码
     */
    void requestVerificationCode(String phoneNumber);

    /**
     * 校验输入的密码或验证码是否为空
     * @param isPasswordLogin 是否为密码登录
     */
    void checkInput(boolean isPasswordLogin);

    /**
     * 使用手机号登录，分为【校验验证码】、【校验密码】两种方式
     */
    void login(String phone, boolean isPasswordLogin);

}

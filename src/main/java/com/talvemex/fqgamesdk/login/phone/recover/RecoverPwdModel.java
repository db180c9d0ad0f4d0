/*
 * Network side of password recovery: both calls are asynchronous and report the server's result
 * only through the given RxJava observer.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import com.talvemex.fqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface RecoverPwdModel {
    //请求验证码
    void sendVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer);
    //重置密码
    void recoverPassword(String phoneNum, String verificationCode, String md5Pwd, Observer<ResultContent<JSONObject>> observer);
}

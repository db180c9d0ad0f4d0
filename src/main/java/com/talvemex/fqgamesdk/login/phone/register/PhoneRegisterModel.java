/*
 * Contract for the data side of code login: request an SMS code, and log in with a phone number
 * and code, each reporting through an RxJava Observer. It also persists the logged-in account.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import org.json.JSONObject;

//验证码登录 模型层接口

public interface PhoneRegisterModel {

    void requestVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer);

    void loginWithCode(String phoneNum, String verificationCode, Observer<ResultContent<ResultLoginBody>> observer);

    void saveLoginInfo(String uid, String phoneNum, String pwd, String token, String loginType, String phone, boolean isWhiteList);
}

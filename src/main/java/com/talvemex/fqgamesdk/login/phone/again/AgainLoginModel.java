package com.talvemex.fqgamesdk.login.phone.again;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * Model
 */
public interface AgainLoginModel {

    /**
     * 请求服务端，向指定手机号发送验证码
     */
    void requestVerificationCode(String phoneNumber, Observer<ResultContent<JSONObject>> observer);

    /**
     * 使用手机验证码/密码登录
     */
    void login(String phone, String credential, String loginType, Observer<ResultContent<ResultLoginBody>> observer);

    /**
     * 保存登录账号信息
     */
    void saveLoginInfo(String uid, String phone, String credential, String token, String loginType, String bindPhone, boolean isWhiteList);
}

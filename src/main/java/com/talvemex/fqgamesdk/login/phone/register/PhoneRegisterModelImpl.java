/*
 * Fulfils the model contract by building request objects with RequestBuilder and sending them
 * through the shared RetrofitUtils instance, which delivers results to the caller's Observer.
 * Saving the account goes straight to AccountDao.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 模型实现类
 */

public class PhoneRegisterModelImpl implements PhoneRegisterModel {
    @Override
    public void requestVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer) {
        // The second builder argument is a string resource read at runtime that marks what the
        // code is for. The login request likewise carries a login-type string resource.
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().buildVerificationCodeRequest(phoneNum, AppUtils.getStringRes(AppUtils.getResourceId("verification_code_phone_login", "string"))), observer);
    }

    @Override
    public void loginWithCode(String phoneNum, String verificationCode, Observer<ResultContent<ResultLoginBody>> observer) {
        //请求验证码登录
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginRequest(phoneNum, verificationCode, AppUtils.getStringRes(AppUtils.getResourceId("login_type_phone_verification_code", "string"))), observer);
    }

    @Override
    public void saveLoginInfo(String uid, String phoneNum, String pwd, String token, String loginType, String phone, boolean isWhiteList) {
        AccountDao.saveAccount(uid, phoneNum, pwd, token, loginType, phone, isWhiteList);
    }
}

/*
 * Carries out the network and storage work for the repeat-login flow. Requests are built by the
 * shared RequestBuilder singleton and sent by the RetrofitUtils singleton, and the caller's
 * Observer receives each result unchanged. Account data is passed straight to AccountDao.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * Model
 */
public class AgainLoginModelImpl implements AgainLoginModel {

    @Override
    public void requestVerificationCode(String phoneNumber, Observer<ResultContent<JSONObject>> observer) {
        // The verify type comes from a string resource, so this request carries the phone-login
        // code type; the bind flow sends a different resource value through the same call.
        String verifyType = AppUtils.getStringRes(AppUtils.getResourceId("verification_code_phone_login", "string"));
        RequestBuilder builder = RequestBuilder.getInstance();
        RetrofitUtils.getInstance().getVerificationCode(builder.buildVerificationCodeRequest(phoneNumber, verifyType), observer);
    }

    @Override
    public void login(String phone, String credential, String loginType, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginRequest(phone, credential, loginType), observer);
    }

    @Override
    public void saveLoginInfo(String uid, String phone, String credential, String token, String loginType, String bindPhone, boolean isWhiteList) {
        // Values are stored exactly as passed, so the presenter decides which credential form and
        // which loginType string end up saved.
        AccountDao.saveAccount(uid, phone, credential, token, loginType, bindPhone, isWhiteList);
    }
}

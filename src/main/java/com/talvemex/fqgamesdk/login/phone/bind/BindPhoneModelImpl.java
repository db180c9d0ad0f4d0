/*
 * Sends the bind flow's requests through the shared RequestBuilder and RetrofitUtils singletons
 * and passes the caller's Observer straight through.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * Model
 */
public class BindPhoneModelImpl implements BindPhoneModel {

    @Override
    public void requestVerificationCode(String phoneNumber, Observer<ResultContent<JSONObject>> observer) {
        // Uses the bind-phone verify type rather than the phone-login type that
        // AgainLoginModelImpl sends through the same getVerificationCode call.
        String verifyType = AppUtils.getStringRes(AppUtils.getResourceId("verification_code_bind_phone","string"));
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance().buildVerificationCodeRequest(phoneNumber, verifyType),
                observer);
    }

    @Override
    public void bindPhone(String account, String phone, String verificationCode, Observer<ResultContent<JSONObject>> observer) {
        // buildBindPhoneRequest takes phone, code and account in that order, while this method
        // receives account first.
        RetrofitUtils.getInstance().bindPhone(RequestBuilder.getInstance().buildBindPhoneRequest(phone, verificationCode, account), observer);
    }

}

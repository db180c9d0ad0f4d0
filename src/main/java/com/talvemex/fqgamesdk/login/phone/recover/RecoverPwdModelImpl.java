/*
 * Turns the two recovery calls into requests built by RequestBuilder and sends them through the
 * shared RetrofitUtils client. The caller's observer is passed through unchanged, so the presenter
 * handles every reply.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class RecoverPwdModelImpl implements RecoverPwdModel {
    @Override
    public void sendVerificationCode(String phoneNum, Observer<ResultContent<JSONObject>> observer) {
        // Tags the request with the verification_code_forget_pwd string as its code type.
        RetrofitUtils.getInstance().getVerificationCode(RequestBuilder.getInstance()
                        .buildVerificationCodeRequest(phoneNum, AppUtils.getStringRes(AppUtils.getResourceId("verification_code_forget_pwd", "string"))),
                observer
        );
    }

    @Override
    public void recoverPassword(String phoneNum, String verificationCode, String md5Pwd, Observer<ResultContent<JSONObject>> observer) {
        // The builder takes the hashed password before the code, so the arguments are reordered
        // from this method's signature.
        RetrofitUtils.getInstance().recoverPwd(RequestBuilder.getInstance().buildRecoverPwdRequest(phoneNum, md5Pwd, verificationCode), observer);
    }
}

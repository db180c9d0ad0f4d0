/*
 * Validates the recovery form and drives the server calls. onNextStep checks the number and that a
 * code was typed, stores both, and moves the view to the password step. resetPassword later sends
 * those stored values with an MD5 hash of the new password. requestVerificationCode validates the
 * number separately, starts the view's countdown and asks for an SMS code. Each server reply is
 * mapped from its response code to a toast, and unlisted codes show nothing.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.Md5Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class RecoverPwdPresenterImpl implements RecoverPwdPresenter {
    private RecoverPwdView view;
    private RecoverPwdModel model;
    /**
     * Set only by onNextStep and read by resetPassword, so the reset uses the values that passed
     * the step one checks rather than whatever the hidden fields hold later.
     */
    private String phoneNum;
    private String verificationCode;

    public RecoverPwdPresenterImpl(RecoverPwdView view, RecoverPwdModel model) {
        this.view = view;
        this.model = model;
        // Hands itself to the view here, so creating the presenter is what connects the fragment's
        // clicks to it.
        view.accept(this);
    }

    @Override
    public void resetPassword() {
        String password = view.getPassword();
        // Compares the trimmed length with the pwd_min_length integer. With a minimum of 6,
        // "abc12" (5 characters) gets the toast and no request is sent.
        if (password.length() < AppUtils.getIntegerRes(AppUtils.getResourceId("pwd_min_length", "integer"))) {
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("pwd_length", "string")));
            return;
        }
        // Only the MD5 hex digest is passed on; the model never receives the plain password.
        String md5Pwd = Md5Utils.md5HexString(password);
        model.recoverPassword(phoneNum, verificationCode, md5Pwd, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                // Each known code maps to one toast, and codes not listed reach default with no
                // message. The view stays on the password step whatever the outcome.
                switch (jsonObjectResultContent.getHead().getResponseCode()) {
                    //重置成功
                    case "00000":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("recover_pwd_successs", "string")));
                        break;
                    //重置失败
                    case "30020":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("recover_pwd_fail", "string")));
                        break;
                    //手机号不存在
                    case "30045":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("phone_num_no_exist", "string")));
                        break;
                    //验证码错误
                    case "30017":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_error", "string")));
                        break;
                    //验证码已失效
                    case "30018":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_expired", "string")));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("recover_pwd_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onNextStep() {
        // Stored before validation, so a rejected entry still replaces the earlier value; the
        // password step cannot appear until both checks pass.
        phoneNum = view.getPhoneNum();
        //验证手机号是否正确
        if (!AppUtils.isValidPhoneNumber(phoneNum)) {
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        //验证验证码是否已填写
        verificationCode = view.getVerificationCode();
        // Only emptiness is checked here; whether the code is correct is decided by the server
        // when the password is reset.
        if (TextUtils.isEmpty(verificationCode)) {
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }
        //都满足才显示下一步 重置密码
        view.showPasswordStep();
    }

    @Override
    public void requestVerificationCode() {
        // A local variable that shadows the field, so requesting a code never changes the number
        // used for the reset.
        String phoneNum = view.getPhoneNum();
        if (!AppUtils.isValidPhoneNumber(phoneNum)) {
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        // The countdown starts before the request and runs whatever the reply or error, which
        // limits resends from the button.
        view.startCountDown();
        model.sendVerificationCode(phoneNum, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                // Codes outside these four show no toast.
                switch (jsonObjectResultContent.getHead().getResponseCode()) {
                    //验证码发送成功
                    case "00000":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_sent", "string")));
                        break;
                    //验证码已经存在，
                    case "30016":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_exist", "string")));
                        break;
                    //发送失败
                    case "30015":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_send_error", "string")));
                        break;
                    //类型错误
                    case "30014":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verify_type_error", "string")));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures show the same message as the send-failure code.
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Required by VoidCallback; it has no effect here.
     */
    @Override
    public void run() {
    }
}

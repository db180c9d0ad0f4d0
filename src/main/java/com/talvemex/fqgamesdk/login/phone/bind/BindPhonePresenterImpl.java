/*
 * Validates the bind screen's input, passes it to the model, and turns server response codes into
 * toasts on the view. The constructor registers itself with the view through accept. Both actions
 * check the phone number format first, and binding also needs a non-empty code. Only a 00000
 * response closes the page, and no loading state is shown.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Presenter
 */
public class BindPhonePresenterImpl implements BindPhonePresenter {
    private BindPhoneView view;
    private BindPhoneModel model;

    public BindPhonePresenterImpl(BindPhoneView view, BindPhoneModel model) {
        this.view = view;
        this.model = model;

        view.accept(this);
    }

    @Override
    public void bindPhone(String account) {
        // The number is read again at bind time, and nothing here ties it to the number the code
        // was sent to.
        String phoneNumber = view.getPhoneNumber();
        if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
            // 手机号码格式错误
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_the_correct_phone_number","string")));
            return;
        }

        String verificationCode = view.getVerificationCode();
        // Only emptiness is checked; the code's length and content are left to the server.
        if (TextUtils.isEmpty(verificationCode)) {
            // 验证码未填写
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_verification_code","string")));
            return;
        }

        // 绑定手机号
        model.bindPhone(account, phoneNumber, verificationCode, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onNext(ResultContent<JSONObject> result) {
                String code = result.getHead().getResponseCode();
                switch (code) {
                    // Only success closes the page. Error codes leave it open for another try, and
                    // codes not listed here give no message.
                    case "00000":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("bind_phone_succcess","string")));
                        view.closePage(); // 关闭页面
                        break;
                    case "30017":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_error","string")));
                        break;
                    case "30018":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_expired","string")));
                        break;
                    case "30044":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("phone_occupied","string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows bind_phone_faild and keeps the page open.
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("bind_phone_faild","string")));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    @Override
    public void sendVerificationCode() {
        String phoneNumber = view.getPhoneNumber();
        // The format check runs before the countdown, so an invalid number neither starts the
        // timer nor sends a request.
        if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
            // 手机号码格式错误
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_the_correct_phone_number","string")));
            return;
        }

        // 开始倒计时
        view.startCountDown();

        model.requestVerificationCode(phoneNumber, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onNext(ResultContent<JSONObject> result) {
                // Maps the same four codes as the repeat-login code request; any other code shows
                // nothing.
                String code = result.getHead().getResponseCode();
                switch (code) {
                    case "00000":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_sent","string")));
                        break;
                    case "30016":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_exist","string")));
                        break;
                    case "30015":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_send_error","string")));
                        break;
                    case "30014":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verify_type_error","string")));
                        break;
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure shows the same message as a 30015 response, while the
                // countdown already started keeps running.
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * Empty; VoidCallback requires run.
     */
    @Override
    public void run() {
    }
}

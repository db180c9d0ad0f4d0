/*
 * Drives code login between the view and the model. validateAndLogin rejects an empty code;
 * otherwise it asks the view to show the logging-in dialog, and the view calls login after its
 * delay. login reads the code from the view, sends it through the model, turns the server's
 * response code into a toast and dismisses the dialog. On code 00000 it also records the token,
 * saves the account, notifies the global login callback and closes the activity.
 * sendVerificationCode starts the view's countdown, requests a code and reports the outcome by
 * toast.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AdjustTracker;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 验证码登录 表现层实现类
 */

public class PhoneRegisterPresenterImpl implements PhoneRegisterPresenter {
    private PhoneRegisterView view;
    private PhoneRegisterModel model;

    public PhoneRegisterPresenterImpl(PhoneRegisterView view, PhoneRegisterModel model) {
        this.view = view;
        this.model = model;
        // Hands this presenter to the view, so the view has no presenter until this constructor
        // has run.
        view.accept(this);
    }

    @Override
    public void login(final String phoneNum) {
        //请求登录
        String verificationCode = view.getVerificationCode();
        model.loginWithCode(phoneNum, verificationCode, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultLoginBodyResultContent) {
                // Response codes are compared as strings. Any code not listed matches no case, so
                // no toast appears and the dialog is not dismissed.
                switch (resultLoginBodyResultContent.getHead().getResponseCode()) {
                    case "00000":
                        // 登录数据返回成功
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_success", "string")));
                        // The account is saved and the callback notified before the activity is
                        // finished.
                        handleLoginSuccess(phoneNum, resultLoginBodyResultContent.getBody());
                        view.dismissLoggingInDialog();
                        view.finishActivity();
                        break;
                    case "30001":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("phone_num_or_pwd_error", "string")));
                        view.dismissLoggingInDialog();
                        break;
                    case "30002":
                        // The message is formatted with SdkConfig.linkQq and SdkConfig.linkTel as
                        // arguments.
                        String msg = AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.linkQq, SdkConfig.linkTel);
                        view.showToast(msg);
                        view.dismissLoggingInDialog();
                        break;
                    case "30003":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("account_not_exist", "string")));
                        view.dismissLoggingInDialog();
                        break;
                    case "30010":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("request_params_error", "string")));
                        view.dismissLoggingInDialog();
                        break;
                    case "30013":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("signature_error", "string")));
                        view.dismissLoggingInDialog();
                        break;
                    case "30017":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_error", "string")));
                        view.dismissLoggingInDialog();
                        break;
                    case "30018":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_expired", "string")));
                        view.dismissLoggingInDialog();
                        break;
                    case "30021":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_type_exception", "string")));
                        view.dismissLoggingInDialog();
                        break;
                    case "30045":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("phone_num_no_exist", "string")));
                        view.dismissLoggingInDialog();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                //当作网络错误
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                // Dismissing also shows the fragment again, so the user can retry.
                view.dismissLoggingInDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void validateAndLogin() {
        //校验验证码
        if (TextUtils.isEmpty(view.getVerificationCode())) {
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }

        //显示登录对话框并延迟登录
        view.showLoggingInDialog();
    }

    @Override
    public void sendVerificationCode(String phoneNum) {
        //开始倒计时并请求验证码
        view.startCountDown();
        model.requestVerificationCode(phoneNum, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                // Only the listed codes produce a toast; any other code is ignored.
                switch (jsonObjectResultContent.getHead().getResponseCode()) {
                    case "00000":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_sent", "string")));
                        break;
                    case "30014":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verify_type_error", "string")));
                        break;
                    case "30015":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_send_error", "string")));
                        break;
                    case "30016":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_exist", "string")));
                        break;
                }

            }

            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 处理登录成功
     *
     * @param phoneNum 请求登录的手机号
     * @param result   服务器返回的结果
     */
    private void handleLoginSuccess(String phoneNum, ResultLoginBody result) {

        // The global token is set before the account is saved. The saved login type is the
        // check-token string, not the phone-code type used for this request. The server's phone
        // value is stored separately from the typed number.
        AdjustTracker.trackRegister();
        SdkConfig.token = result.getToken();
        model.saveLoginInfo(result.getUid(), phoneNum, result.getPwd(), result.getToken(), AppUtils.getStringRes(AppUtils.getResourceId("login_type_check_token", "string")), result.getPhone(), result.isWhiteList());
        //关闭对话框
        view.dismissLoggingInDialog();
        //回调登录结果
        LoginInfo loginInfo = new LoginInfo(result.getUid(), result.getToken(), result.isWhiteList());
        // userName is set only when a login callback is registered. Without one the account is
        // still saved, but nothing is notified.
        if (FqGameHandler.loginCallback != null) {
            SdkConfig.userName = phoneNum;
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }

    }

    /**
     * Required by VoidCallback and left empty, so running the presenter does nothing.
     */
    @Override
    public void run() {
    }
}

/*
 * Drives the repeat-login screen. It reads the password or verification code from the view, sends
 * it through the model, and turns each server response code into a toast and a loading-state
 * change on the view. The constructor registers itself with the view, so the view must exist
 * first. The empty-input check lives in checkInput, which ends by calling view.proceedToLogin;
 * login itself does not check for empty input. On success the account is stored, the token is put
 * in SdkConfig and the game's login callback is notified.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.Md5Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Presenter
 */
public class PhoneAgainLoginPresenterImpl implements AgainLoginPresenter {
    private AgainLoginModel model;
    private AgainLoginView view;

    public PhoneAgainLoginPresenterImpl(AgainLoginModel model, AgainLoginView view) {
        this.model = model;
        this.view = view;

        // Registers this presenter with the view, which is how the view reaches toggleLoginType,
        // checkInput, login and the rest.
        view.accept(this);
    }

    /**
     * 切换「验证码」和「密码」登录类型
     */
    @Override
    public void toggleLoginType() {
        // No login-type state is kept here. The active mode is left to the view, and checkInput
        // and login learn it only from their isPasswordLogin argument.
        view.updateLoginTypeUi();
    }

    @Override
    public void onBackPressed() {
        view.closePage();
    }

    /**
     * 向服务端请求验证码
     */
    @Override
    public void requestVerificationCode(String phoneNumber) {
        // The countdown starts before the request is sent and runs whether or not sending later
        // succeeds.
        view.startCountDown();

        model.requestVerificationCode(phoneNumber, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onNext(ResultContent<JSONObject> result) {
                // Only four response codes give feedback. Any other code falls through the switch
                // without a toast.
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
                // A transport or parsing failure shows the same send-error message as a 30015
                // response.
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * 校验输入的密码或验证码是否为空
     */
    @Override
    public void checkInput(boolean isPasswordLogin) {
        // Exactly one field is checked, chosen by the mode. An empty password in password mode, or
        // an empty code in code mode, returns after the toast, so proceedToLogin is not called.
        if (isPasswordLogin) {
            // 密码登录方式
            if (TextUtils.isEmpty(view.getPassword())) {
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_the_pwd","string")));
                return;
            }
        } else {
            // 验证码登录方式
            if (TextUtils.isEmpty(view.getVerificationCode())) {
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_verification_code","string")));
                return;
            }
        }

        view.proceedToLogin();
    }

    /**
     * 使用手机号登录，分为【校验验证码】、【校验密码】两种方式
     */
    @Override
    public void login(String phone, boolean isPasswordLogin) {
        String credential;
        String loginType;

        if (isPasswordLogin) {
            // 密码登录
            credential = Md5Utils.md5HexString(view.getPassword()); // 使用 MD5 加密处理
            loginType = AppUtils.getStringRes(AppUtils.getResourceId("login_type_phone_pwd", "string"));
        } else {
            // 验证码登录
            credential = view.getVerificationCode();
            loginType = AppUtils.getStringRes(AppUtils.getResourceId("login_type_phone_verification_code", "string"));
        }

        // The observer captures phone and credential, so the success branch can store them
        // alongside the server's login body.
        model.login(phone, credential, loginType, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onNext(ResultContent<ResultLoginBody> resultContent) {
                // Every branch, including default, calls hideLoading, so the loading indicator
                // ends for any response code. Only 00000 stores the account and calls
                // onLoginSuccess.
                switch (resultContent.getHead().getResponseCode()) {
                    case "00000":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_success","string")));
                        // Saving runs before hideLoading and onLoginSuccess, so the token and
                        // stored account are already in place when the view reacts to success.
                        saveLoginInfo(phone, credential, resultContent.getBody());
                        view.hideLoading();
                        view.onLoginSuccess();
                        break;
                    case "30003":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("account_not_exist","string")));
                        view.hideLoading();
                        break;
                    case "30010":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("request_params_error","string")));
                        view.hideLoading();
                        break;
                    case "30013":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("signature_error","string")));
                        view.hideLoading();
                        break;
                    case "30017":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_error","string")));
                        view.hideLoading();
                        break;
                    case "30018":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_expired","string")));
                        view.hideLoading();
                        break;
                    case "30001":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("phone_num_or_pwd_error","string")));
                        view.hideLoading();
                        break;
                    case "30002":
                        // This message is formatted with the SdkConfig.linkQq and
                        // SdkConfig.linkTel values rather than read as a fixed string.
                        String message=AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed","string"),SdkConfig.linkQq,SdkConfig.linkTel);
                        view.showToast(message);
                        view.hideLoading();
                        break;
                    case "30021":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_type_exception","string")));
                        view.hideLoading();
                        break;
                    case "30045":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("phone_num_no_exist","string")));
                        view.hideLoading();
                        break;
                    default:
                        view.hideLoading();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any transport failure ends here with a network message and the loading indicator
                // cleared. No account is saved.
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_fail_please_check_network","string")));
                view.hideLoading();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * 登录成功后保存账号信息
     */
    private void saveLoginInfo(String phone, String credential, ResultLoginBody body) {
        // The token is written to SdkConfig before anything else, which makes it available to
        // other code through that shared field.
        SdkConfig.token=body.getToken();

        // The saved login type is always the check-token type, not the password or code type used
        // for this login. The stored record therefore shows token login however the user signed
        // in.
        String loginType = AppUtils.getStringRes(AppUtils.getResourceId("login_type_check_token", "string"));
        model.saveLoginInfo(body.getUid(), phone, credential, body.getToken(),
                loginType, body.getPhone(), body.isWhiteList());

        // The onNext success branch calls hideLoading again right after this method returns.
        view.hideLoading();
        // 【渠道测】 通知平台方登录成功
        LoginInfo loginInfo = new LoginInfo(body.getUid(), body.getToken(), body.isWhiteList());
        // The game's callback is optional. Without one the account is still saved, but
        // SdkConfig.userName stays unset because that assignment sits inside the null check.
        if (null != FqGameHandler.loginCallback) {
            SdkConfig.userName=phone;
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }
    }

    /**
     * Empty; VoidCallback requires run, and this presenter has no work for it.
     */
    @Override
    public void run() {
    }
}

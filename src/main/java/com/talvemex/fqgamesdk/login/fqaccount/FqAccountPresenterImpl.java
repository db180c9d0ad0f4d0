/*
 * Mediates between the account screen and its repository for username-and-password login and
 * registration. validateInput checks the typed fields and, when they pass, only shows the
 * logging-in dialog. registerOrLogin reads the fields again, hashes the password with MD5, sends a
 * login or register request and maps the response code to a toast. On success, saveLoginResult
 * stores the token, saves the account and hands a LoginInfo to FqGameHandler.loginCallback before
 * the view closes. Every outcome dismisses the dialog.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AdjustTracker;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.AppsFlyerUtils;
import com.talvemex.fqgamesdk.utils.FqLogger;
import com.talvemex.fqgamesdk.utils.Md5Utils;
import com.talvemex.fqgamesdk.utils.TenjinHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 注册和登陆的中间层
 */

public class FqAccountPresenterImpl implements FqAccountPresenter {
    /**
     * The callbacks use this view after a request returns, so it is held for the presenter's whole
     * lifetime.
     */
    private FqAccountView view;
    private FqAccountRepository dataSource;

    public FqAccountPresenterImpl(FqAccountView inputView, FqAccountRepository dataRepo) {
        this.view = inputView;
        this.dataSource = dataRepo;
        // Hands this presenter to the view at construction, so the view can call it as soon as it
        // exists.
        inputView.accept(this);
    }

    /**
     * Field values are read when this method is called, not when validateInput ran, so text edited
     * in between is what gets sent.
     */
    @Override
    public void registerOrLogin(boolean isLoginView) {
        final String userName = view.getAccount();
        final String password = view.getPassword();
        // Only the MD5 hex digest goes on from here, both into the request and into the saved
        // account; the plain password is not passed on.
        final String md5Pwd = Md5Utils.md5HexString(password);
        if (isLoginView) {
            dataSource.login(userName, md5Pwd, new Observer<ResultContent<ResultLoginBody>>() {
                // The Disposable is dropped, so nothing here can cancel the request.
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<ResultLoginBody> response) {
                    String code = response.getHead().getResponseCode();
                    // A switch on a String throws NullPointerException on a null code, so the
                    // response must carry a head with a responseCode.
                    switch (code) {
                        case "00000":
                            //登陆成功
                            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_success", "string")));
                            ResultLoginBody body = response.getBody();
                            // Saving first means the game's login callback runs before the dialog
                            // is dismissed and the view closes.
                            saveLoginResult(body.getUid(), userName, md5Pwd, body.getToken(), body.getPhone(), body.isWhiteList());
                            view.dismissLoggingInDialog();
                            view.closeView();
                            break;
                        case "30001":
                            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("account_or_pwd_error", "string")));
                            view.dismissLoggingInDialog();
                            break;
                        case "30021":
                            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_type_exception", "string")));
                            view.dismissLoggingInDialog();
                            break;
                        case "30002":
                            // SdkConfig.linkQq and SdkConfig.linkTel are format arguments here,
                            // read at the moment this code arrives.
                            String content = AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.linkQq, SdkConfig.linkTel);
                            view.showToast(content);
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
                        case "30045":
                            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("phone_num_no_exist", "string")));
                            view.dismissLoggingInDialog();
                            break;
                        // Any code not listed here, including a new server code, falls back to the
                        // generic login failure.
                        default:
                            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_fail", "string")));
                            view.dismissLoggingInDialog();
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Transport errors, not server codes, end up here, so the toast points at the
                    // network.
                    view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                    view.dismissLoggingInDialog();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            dataSource.register(userName, md5Pwd, new Observer<ResultContent<ResultRegisterBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<ResultRegisterBody> response) {
                    String code = response.getHead().getResponseCode();

                    switch (code) {
                        case "00000":
                            //注册成功
                            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("register_success", "string")));
                            ResultRegisterBody body = response.getBody();
                            // The register response has no phone, so an empty phone is saved for a
                            // new account.
                            saveLoginResult(body.getUid(), userName, md5Pwd, body.getToken(), "", body.isWhiteList());

                            FqLogger.logError("FQSDK_LOG", "AccountRegister: " + body.isRegister() + "   uid:" + body.getUid());
                            // The register event goes to Adjust, AppsFlyer, Tenjin and
                            // FqGameHandler only after the account is saved and the login callback
                            // has fired, and only on registration, never on login.
                            AdjustTracker.trackRegister();
                            AppsFlyerUtils.logRegistrationEvent("Account");
                            TenjinHelper.trackRegister();
                            FqGameHandler.logCompleteRegistration("Account");
                            view.dismissLoggingInDialog();
                            view.closeView();
                            break;
                        case "30005":
                            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("account_exist", "string")));
                            view.dismissLoggingInDialog();
                            break;
                        case "30010":
                            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("request_params_error", "string")));
                            view.dismissLoggingInDialog();
                            break;

                        case "30022":
                            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("register_exception", "string")));
                            view.dismissLoggingInDialog();
                            break;
                        // Unknown codes and transport errors both show register_fail here, while
                        // login has a separate network message.
                        default:
                            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("register_fail", "string")));
                            view.dismissLoggingInDialog();
                            break;

                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("register_fail", "string")));
                    view.dismissLoggingInDialog();
                }

                @Override
                public void onComplete() {

                }
            });

        }
    }

    /**
     * 校验输入账号格式、密码格式及密码长度等
     *
     * @param isLoginView true表示登陆页面，false表示注册页面
     */
    @Override
    public void validateInput(boolean isLoginView) {
        // The checks run in a fixed order and stop at the first failure, so only one toast shows.
        // Example: on the register view an empty password shows please_enter_the_pwd, never the
        // password-format message. Passing every check only shows the dialog; this method does not
        // call registerOrLogin.
        String account = view.getAccount();
        String pwd = view.getPassword();

        if (!AppUtils.matchesConfiguredRegex(account)) {
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_correct_account", "string")));
        } else if (TextUtils.isEmpty(pwd)) {
            // TextUtils.isEmpty catches both null and "", so the later length check never sees a
            // null password.
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_the_pwd", "string")));
        } else if (!isLoginView && !AppUtils.isValidPassword(pwd)) {
            // isValidPassword applies on the register view only, so login accepts passwords that
            // fail it.
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_correct_password", "string")));
        } else if (pwd.length() < AppUtils.getIntegerRes(AppUtils.getResourceId("pwd_min_length", "integer"))) {
            // The minimum comes from the integer resource pwd_min_length and applies to both
            // views; if it is 6, a five-character password stops here.
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("pwd_length", "string")));
        } else {
            //注册登陆过程
            view.showLoggingInDialog();
        }

    }

    /**
     * 保存注册或登陆的结果
     */
    private void saveLoginResult(String uid, String account, String pwd, String token, String phone, boolean isWhiteList) {
        // The token is stored in SdkConfig even when no login callback is registered.
        SdkConfig.token = token;
        //写入数据到内置DB存储
        dataSource.saveAccount(uid, account, pwd, token, AppUtils.getStringRes(AppUtils.getResourceId("login_type_fq_account", "string")), phone, isWhiteList);
        //成功回传
        LoginInfo info = new LoginInfo(uid, token, isWhiteList);

        // With no callback set, the game hears nothing and SdkConfig.userName keeps its old value,
        // though the account is still saved.
        if (null != FqGameHandler.loginCallback) {
            SdkConfig.userName = account;
            FqGameHandler.loginCallback.onSuccess(info);
        }
    }

    /**
     * Empty, so running this presenter does nothing.
     */
    @Override
    public void run() {
    }
}

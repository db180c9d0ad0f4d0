/*
 * Drives auto-login. run shows the auto-register fragment when no account is stored; otherwise it
 * logs in with the first saved account, using its stored password and login type. On a success
 * response the returned uid, token and phone are copied into the account, the global token is
 * updated, the account is saved, and the SDK login callback is notified if one is registered. Any
 * failure sends a fail message to that callback when present. Both outcomes dismiss the dialog and
 * close the view.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AutoLoginPresenterImpl implements AutoLoginPresenter {

    private AutoLoginView view;
    private AutoLoginModel model;

    public AutoLoginPresenterImpl(AutoLoginView view, AutoLoginModel model) {
        this.view = view;
        this.model = model;
        // Hands this presenter to the view so it can call back; the view must be ready to store it
        // before run is called.
        this.view.accept(this);
    }

    @Override
    public void run() {
        if (model.isAccountTableEmpty()) {
            view.showAutoLoginFragment();
        } else {
            doAutoLogin();
        }
    }

    @Override
    public void doAutoLogin() {
        AccountInfo accountInfo = model.getSavedAccount();
        String loginType = accountInfo.getLoginType();
        // From here on SdkConfig.token holds the stored token, and it keeps that value if the
        // login fails, since only success overwrites it.
        SdkConfig.token = accountInfo.getToken();
        loginRemotely(accountInfo);
    }

    /**
     * accountInfo is final because the anonymous observer below captures it and fills it in on
     * success.
     */
    private void loginRemotely(final AccountInfo accountInfo) {
        String account = accountInfo.getAccount();
        String pwd = accountInfo.getPwd();
        String loginType = accountInfo.getLoginType();
        model.login(account, pwd, loginType, new Observer<ResultContent<ResultLoginBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultLoginBodyResultContent) {
                String code = resultLoginBodyResultContent.getHead().getResponseCode();
                // "00000" logs in; any other code is a failed login, as a network error is.
                switch (code) {
                    case "00000":
                        ResultLoginBody body = resultLoginBodyResultContent.getBody();
                        accountInfo.setUid(body.getUid());
                        accountInfo.setToken(body.getToken());
                        accountInfo.setPhone(body.getPhone());
                        onLoginSuccess(accountInfo);
                        break;
                    default:
                        onLoginFailed();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                onLoginFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Order matters: the token is set before saving and notifying, and closeView runs last, so the
     * activity finishes only after the callback has been informed.
     */
    private void onLoginSuccess(AccountInfo accountInfo) {
        view.dismissLoggingInDialog();
        SdkConfig.token = accountInfo.getToken();
        model.saveAccount(accountInfo);
        notifySdkLoginSuccess(accountInfo);
        view.closeView();
    }

    private void onLoginFailed() {
        view.dismissLoggingInDialog();
        ICallBack<LoginInfo> loginCallback = FqGameHandler.loginCallback;
        if (loginCallback != null) {
            // The failure message is a localized string resource looked up by name.
            loginCallback.onFail(AppUtils.getStringRes(AppUtils.getResourceId("login_fail", "string")));
        }
        view.closeView();
    }

    private void notifySdkLoginSuccess(AccountInfo accountInfo) {
        if (FqGameHandler.loginCallback != null) {
            SdkConfig.userName = accountInfo.getAccount();
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken(), accountInfo.isWhiteList());
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }
    }

}

/*
 * Decides how the login screen proceeds and handles server responses. run shows the first-login
 * fragment when no account is saved or switch-account mode is on; otherwise the view shows a
 * logging-in dialog whose timer calls autoLogin. autoLogin picks a token check or a credential
 * login by comparing the saved login type with the login_type_check_token string resource. Success
 * paths refresh the token, save the account and notify the SDK login callback, then either close
 * or ask to bind a phone. Network errors restart the activity in switch-account mode.
 */
package com.talvemex.fqgamesdk.login;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.PreferenceStore;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginPresenterImpl implements LoginPresenter {

    private LoginView view;
    private LoginModel model;

    public LoginPresenterImpl(LoginView view, LoginModel model) {
        this.view = view;
        this.model = model;
        // The view stores this presenter through accept; LoginActivity calls run right after
        // construction and relies on this having happened.
        this.view.accept(this);
    }

    @Override
    public void run() {
        // Example: with two saved accounts but isSwitchAccount true, the user still gets the
        // first-login fragment, with no dialog and no auto-login.
        if (model.isAccountTableEmpty() || LoginActivity.isSwitchAccount) {
            view.showFirstLoginFragment();
        } else {
            view.showLoggingInDialog();
        }
    }

    @Override
    public void autoLogin() {
        AccountInfo accountInfo = model.getSavedAccount();
        String loginType = accountInfo.getLoginType();
        // SdkConfig.token is set to the stored token before either request and is overwritten only
        // on success.
        SdkConfig.token = accountInfo.getToken();
        // The resource string is the receiver of equals, so a null login type falls through to
        // loginWithAccount rather than throwing.
        if (AppUtils.getStringRes(AppUtils.getResourceId("login_type_check_token", "string")).equals(loginType)) {
            checkTokenRemotely(accountInfo);
        } else {
            loginWithAccount(accountInfo);
        }
    }

    @Override
    public void onSwitchAccount() {
        // Restarting the activity sets isSwitchAccount, so the new instance shows the first-login
        // fragment.
        AccountInfo accountInfo = model.getSavedAccount();
        view.restartActivity(accountInfo);
    }

    private void checkTokenRemotely(final AccountInfo accountInfo) {
        model.checkToken(accountInfo.getToken(), new Observer<ResultContent<ResultCheckTokenBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckTokenBody> resultCheckTokenBodyResultContent) {
                String code = resultCheckTokenBodyResultContent.getHead().getResponseCode();
                switch (code) {
                    // Only the token is refreshed from this response; uid and phone keep their
                    // saved values, which onLoginSuccess then stores.
                    case "00000":
                        accountInfo.setToken(resultCheckTokenBodyResultContent.getBody().getToken());
                        onLoginSuccess(accountInfo);
                        break;
                    // Either code leads to the phone login screen with the saved phone number
                    // filled in; showPhoneLogin dismisses the dialog.
                    case "30011":
                    case "30059":
                        view.showPhoneLogin(accountInfo);
                        break;
                    case "30002":
                        // The message is formatted with SdkConfig.linkQq and SdkConfig.linkTel;
                        // the activity then restarts in switch-account mode.
                        String contactInfo = AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.linkQq, SdkConfig.linkTel);
                        view.showToast(contactInfo);
                        view.dismissLoggingInDialog();
                        view.restartActivity(accountInfo);
                        break;
                    // Any other code leaves the screen as it is, with no toast.
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoggingInDialog();
                view.restartActivity(accountInfo);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The dialog closes, then the token and saved row are updated and the SDK callback fires, all
     * before any screen change. A bind-phone prompt follows only when the account has no phone and
     * the no-remind preference is false or unset.
     */
    private void onLoginSuccess(AccountInfo accountInfo) {
        view.dismissLoggingInDialog();
        SdkConfig.token = accountInfo.getToken();
        model.saveAccount(accountInfo);
        notifyLoginSuccess(accountInfo);
        if (TextUtils.isEmpty(accountInfo.getPhone())) {
            boolean noRemindAgain = PreferenceStore.getInstance().getBooleanOrDefault(AppUtils.getStringRes(AppUtils.getResourceId("key_no_remind_again", "string")), false);
            if (noRemindAgain) {
                view.closeView();
            } else {
                view.showAskBindPhone(accountInfo);
            }
        } else {
            view.closeView();
        }
    }

    private void loginWithAccount(final AccountInfo accountInfo) {
        model.login(accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultLoginBodyResultContent) {
                String code = resultLoginBodyResultContent.getHead().getResponseCode();
                // Only 00000 counts as success; its uid, token and phone replace the saved ones.
                switch (code) {
                    case "00000":
                        ResultLoginBody body = resultLoginBodyResultContent.getBody();
                        accountInfo.setUid(body.getUid());
                        accountInfo.setToken(body.getToken());
                        accountInfo.setPhone(body.getPhone());
                        onLoginSuccess(accountInfo);
                        break;
                    // Most error codes just toast a message and leave the dialog and screen as
                    // they are; 30002 and 30001 also dismiss the dialog and change screens.
                    case "30003":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("account_not_exist", "string")));
                        break;
                    case "30002":
                        String contactInfo = AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.linkQq, SdkConfig.linkTel);
                        view.showToast(contactInfo);
                        view.dismissLoggingInDialog();
                        view.restartActivity(accountInfo);
                        break;
                    // Shows the message, then the account login screen pre-filled with the saved
                    // account name.
                    case "30001":
                        view.dismissLoggingInDialog();
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("account_or_pwd_error", "string")));
                        view.showFqAccountLogin(accountInfo);
                        break;
                    case "30017":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_error", "string")));
                        break;
                    case "30018":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("verification_code_expired", "string")));
                        break;
                    case "30010":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    case "30021":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_type_exception", "string")));
                        break;
                    case "30013":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("signature_error", "string")));
                        break;
                    case "30045":
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("phone_num_no_exist", "string")));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoggingInDialog();
                view.restartActivity(accountInfo);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * SdkConfig.userName is set only when a login callback is registered; the callback receives
     * the uid, token and whitelist flag.
     */
    private void notifyLoginSuccess(AccountInfo accountInfo) {
        if (FqGameHandler.loginCallback != null) {
            SdkConfig.userName = accountInfo.getAccount();
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken(), accountInfo.isWhiteList());
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }
    }
}

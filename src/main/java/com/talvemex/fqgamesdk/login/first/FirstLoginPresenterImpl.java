/*
 * Drives the first-login screen. Each presenter method asks the LoginModel for a network call and
 * receives the reply through an RxJava Observer. On a "00000" response code it writes the session
 * into static SdkConfig fields, saves the account, notifies FqGameHandler.loginCallback and closes
 * the view. Google, Facebook and visitor registration all end this way, while checkUserNames only
 * tells the view whether the server returned any names. Shared state lives in SdkConfig and
 * FqGameHandler statics, so each successful login overwrites whatever an earlier one stored there.
 */
package com.talvemex.fqgamesdk.login.first;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.AdjustTracker;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.AppsFlyerUtils;
import com.talvemex.fqgamesdk.utils.FqLogger;
import com.talvemex.fqgamesdk.utils.TenjinHelper;
import com.talvemex.fqgamesdk.utils.ToastHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FirstLoginPresenterImpl implements LoginPresenter {

    /**
     * Created in the constructor and registered with the Facebook LoginManager singleton.
     */
    private CallbackManager callbackManager;

    private FirstLoginView view;

    private LoginModel model;

    /**
     * The presenter hands itself to the view through accept before model is assigned, so the view
     * must not call back into the presenter during accept, because model is still null at that
     * point. The handlers registered below are empty, so success, cancel and error from
     * LoginManager change nothing here. A server login goes only through facebookLogin.
     */
    public FirstLoginPresenterImpl(FirstLoginView view, LoginModel model) {
        this.view = view;
        view.accept(this);
        this.model = model;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Only a live token is logged out; a missing or expired token is left as it is, so a
        // Facebook login from this screen starts without an earlier session.
        if (accessToken != null && !accessToken.isExpired()) LoginManager.getInstance().logOut();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

    }


    /**
     * The user-name list is cached in SdkConfig.nameList. Once it is non-null, even if empty, no
     * request is sent again.
     */
    @Override
    public void checkUserNames() {
        // Loading is shown before the cache check, so the cached branch below must hide it again
        // before it returns.
        view.showLoading();
        List<String> whiteList = SdkConfig.nameList;
        // Example: a cached list with two names reports true and sends no request; an empty cached
        // list reports false, also with no request.
        if (whiteList != null) {
            view.hideLoading();
            if (whiteList.size() > 0) {
                view.setHasUserNames(true);
            } else {
                view.setHasUserNames(false);
            }
            return;
        }
        model.getNameList(new Observer<ResultContent<ResultGetNameList>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultGetNameList> resultContentResultContent) {
                view.hideLoading();
                // Only a "00000" reply fills the cache. Error codes and network errors leave
                // nameList null, so the next call asks the server again.
                if ("00000".equals(resultContentResultContent.getHead().getResponseCode())) {
                    List<String> userNames = resultContentResultContent.getBody().getUserNames();
                    SdkConfig.nameList = userNames;
                    // This applies the same true/false rule as the cached branch, so the first
                    // call and later calls agree.
                    if(userNames.size()>0){
                        view.setHasUserNames(true);
                    }else{
                        view.setHasUserNames(false);
                    }
                } else {
                    // A non-success code reports false without caching, so the view treats a
                    // server error the same as having no names.
                    view.setHasUserNames(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A network failure also reports false. Each reply path calls hideLoading before
                // it reports to the view.
                view.setHasUserNames(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void googleLogin(String token) {
        // No loading indicator is shown for third-party logins, unlike visitorRegister and
        // checkUserNames. The view closes only on success; on failure it stays open while the
        // login callback receives login_fail.
        model.googleLogin(token, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                FqLogger.logError("FQSDK_LOG", "Google LoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultContentResultContent) {
                FqLogger.logError("FQSDK_LOG", "Google Presenter onnext " + resultContentResultContent.toString());
                ResultLoginBody resultLoginBody = resultContentResultContent.getBody();
                if (resultContentResultContent.getHead().getResponseCode().equals("00000")) {
                    ResultLoginBody body = resultContentResultContent.getBody();
                    // Google logins store thirdLoginType 1, written to the account as the string "1";
                    // Facebook logins store 0.
                    SdkConfig.thirdLoginType = 1;
                    // LoginInfo is then built from the uid and token stored here.
                    SdkConfig.uid = body.getUid();
                    SdkConfig.userName = body.getUserName();
                    SdkConfig.token = body.getToken();
                    // The account is saved directly through AccountDao here, while the visitor
                    // path goes through model.saveAccount. The phone number and whitelist flag
                    // come from the login body.
                    AccountDao.saveAccount(body.getUid(), body.getUserName(), body.getPwd(), body.getToken(), String.valueOf(SdkConfig.thirdLoginType), body.getPhone(), body.isWhiteList());
                    LoginInfo data = new LoginInfo(SdkConfig.uid, SdkConfig.token, body.isWhiteList());
                    // loginCallback may be unset. In that case the account is still saved and the
                    // view still finishes; only the game is not told.
                    if (FqGameHandler.loginCallback != null) {
                        FqGameHandler.loginCallback.onSuccess(data);
                    }
                    FqLogger.logError("FQSDK_LOG", "Google isRegister: " + body.isRegister() + "   uid:" + body.getUid());
                    // Only when the body's isRegister is true are the tracker helpers and
                    // FqGameHandler told of a registration, labelled "Google"; otherwise they are
                    // skipped.
                    if (resultContentResultContent.getBody().isRegister()) {
                        //统计注册
                        AdjustTracker.trackRegister();
                        AppsFlyerUtils.logRegistrationEvent("Google");
                        TenjinHelper.trackRegister();
                        FqGameHandler.logCompleteRegistration("Google");
                    }
                    view.finish();
                } else {
                    //account has being closed
                    AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.linkQq, SdkConfig.linkTel);
                    if (FqGameHandler.loginCallback != null) {
                        // Any non-success code gives the game the generic login_fail text without
                        // the code itself, and the view is not finished.
                        FqGameHandler.loginCallback.onFail(AppUtils.getStringRes(AppUtils.getResourceId("login_fail", "string")));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                FqLogger.logError("FQSDK_LOG", " Google FirstLoginPresenter onerror");
                // Transport errors map to the same login_fail message as a rejected login, so the
                // game receives the same text for both.
                if (FqGameHandler.loginCallback != null) {
                    FqGameHandler.loginCallback.onFail(AppUtils.getStringRes(AppUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                FqLogger.logError("FQSDK_LOG", "Google  FirstLoginPresenter oncomplete");
            }
        });
    }
    @Override
    public void visitorRegister() {
        // Unlike the third-party logins, visitor registration shows loading and reports failures
        // as toasts on screen. loginCallback.onFail is never called on this path.
        view.showLoading();
        model.register(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> resultContentResultContent) {
                view.hideLoading();
                String responseCode = resultContentResultContent.getHead().getResponseCode();
                // A switch on a String throws NullPointerException if the code is null. Codes
                // other than the four listed fall to default and do nothing, which leaves the view
                // open with no message.
                switch (responseCode) {
                    case "00000":
                        ResultRegisterBody body = resultContentResultContent.getBody();
                        FqLogger.logError("FQSDK_LOG", "VisitorRegister: " + body.isRegister() + "  uid:" + body.getUid());
                        // Tracking runs before saveVisitorAccount, which reverses the third-party
                        // paths, where the game is told of success first.
                        if (body.isRegister()) {
                            //统计注册
                            AdjustTracker.trackRegister();
                            AppsFlyerUtils.logRegistrationEvent("Visitor");
                            TenjinHelper.trackRegister();
                            FqGameHandler.logCompleteRegistration("Visitor");
                        }
                        saveVisitorAccount(body);
                        break;
                    //账户已存在错误码
                    case "30005":
                        //账户已存在
                        ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("account_exist", "string")));
                        break;
                    case "30022":
                        //注册异常
                        ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("register_exception", "string")));
                        break;
                    case "30010":
                        //请求包参数异常
                        ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any network failure shows login_fail as a toast and leaves the view open.
                view.hideLoading();
                ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("login_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Same flow as googleLogin, with thirdLoginType 0 and "FaceBook" as the registration label.
     */
    @Override
    public void facebookLogin(String userId, String token, String appId) {
        model.faceBookLogin(userId, token, appId, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                FqLogger.logError("FQSDK_LOG", " FacebookLoginPresenter onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultLoginBodyResultContent) {
                FqLogger.logError("FQSDK_LOG", " FacebookPresenter onnext " + resultLoginBodyResultContent.toString());
                ResultLoginBody resultLoginBody = resultLoginBodyResultContent.getBody();
                // Fields of the body are logged before the response code is checked, so this path
                // needs a non-null body even on a failed reply.
                FqLogger.logError("FQSDK_LOG", " getUserName " + resultLoginBody.getUserName() + " getUid " + resultLoginBody.getUid() + " getPhone " + resultLoginBody.getPhone());
                if (resultLoginBodyResultContent.getHead().getResponseCode().equals("00000")) {
                    ResultLoginBody body = resultLoginBodyResultContent.getBody();
                    // String.valueOf turns this into "0" when the account is saved below.
                    SdkConfig.thirdLoginType = 0;
                    SdkConfig.uid = body.getUid();
                    SdkConfig.userName = body.getUserName();
                    SdkConfig.token = body.getToken();
                    AccountDao.saveAccount(body.getUid(), body.getUserName(), body.getPwd(), body.getToken(), String.valueOf(SdkConfig.thirdLoginType), body.getPhone(), body.isWhiteList());
                    LoginInfo data = new LoginInfo(SdkConfig.uid, SdkConfig.token, body.isWhiteList());
                    if (FqGameHandler.loginCallback != null) {
                        FqGameHandler.loginCallback.onSuccess(data);
                    }
                    FqLogger.logError("FQSDK_LOG", "FaceBookisRegister: " + body.isRegister() + "   uid:" + body.getUid());
                    if (resultLoginBodyResultContent.getBody().isRegister()) {
                        //统计注册
                        AdjustTracker.trackRegister();
                        AppsFlyerUtils.logRegistrationEvent("FaceBook");
                        TenjinHelper.trackRegister();
                        FqGameHandler.logCompleteRegistration("FaceBook");
                    }
                    // finish is reached only on success; on a rejected code the view stays open
                    // and the game receives login_fail.
                    view.finish();
                } else {
                    //account has being closed
                    AppUtils.getStringFormatted(AppUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.linkQq, SdkConfig.linkTel);
                    if (FqGameHandler.loginCallback != null) {
                        FqGameHandler.loginCallback.onFail(AppUtils.getStringRes(AppUtils.getResourceId("login_fail", "string")));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                FqLogger.logError("FQSDK_LOG", " FirstLoginPresenter onerror");
                if (FqGameHandler.loginCallback != null) {
                    FqGameHandler.loginCallback.onFail(AppUtils.getStringRes(AppUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                FqLogger.logError("FQSDK_LOG", " FirstLoginPresenter oncomplete");
            }
        });

    }

    /**
     * The visitor account is saved through the model with the localized login_type_visitor text as
     * its type and an empty phone number. uid is not changed here, and userName is set only
     * when a login callback is registered.
     */
    private void saveVisitorAccount(ResultRegisterBody body) {
        // The token is written to SdkConfig every time, unlike userName. thirdLoginType keeps
        // whatever value the last third-party login set.
        SdkConfig.token = body.getToken();
        String userName = body.getUserName();
        String pwd = body.getPwd();
        // The stored login type follows the device language, whereas the third-party paths store a
        // fixed "0" or "1".
        model.saveAccount(body.getUid(), userName, pwd, body.getToken(), AppUtils.getStringRes(AppUtils.getResourceId("login_type_visitor", "string")), "", body.isWhiteList());
        // The LoginInfo takes uid and token straight from the body rather than from SdkConfig,
        // because SdkConfig.uid is not updated on this path.
        LoginInfo data = new LoginInfo(body.getUid(), body.getToken(),body.isWhiteList());
        if (FqGameHandler.loginCallback != null) {
            SdkConfig.userName = body.getUserName();
            FqGameHandler.loginCallback.onSuccess(data);
        }
        // The view finishes whether or not a login callback is registered.
        view.finish();
    }

    /**
     * Required by VoidCallback; it does nothing here.
     */
    @Override
    public void run() {
    }
}

/*
 * Sends the visitor registration request and maps the server's response code onto the view.
 * Constructing the presenter is enough to connect the pair, because the constructor registers it
 * with the view. A success code tracks the registration, stores the token and account locally, and
 * reports a login to the view. The known failure codes become localized messages.
 */
package com.talvemex.fqgamesdk.login.auto;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.utils.AdjustTracker;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AutoRegisterPresenterImpl implements AutoRegisterPresenter {


    private AutoRegisterView view;
    private AutoRegisterRepository repository;

    public AutoRegisterPresenterImpl(AutoRegisterView view,
                                     AutoRegisterRepository repository) {
        this.view = view;
        this.repository = repository;
        // The presenter hands itself to the view here, so the fragment's presenter field is filled
        // as soon as this object exists.
        this.view.accept(this);
    }

    @Override
    public void start() {
        repository.register(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onNext(ResultContent<ResultRegisterBody> value) {
                String responseCode = value.getHead().getResponseCode();
                // Only "00000" leads to a stored account and a login. "30005", "30010" and "30022"
                // each show their matching string resource. Any other code is dropped with no
                // message.
                switch (responseCode) {
                    case "00000": {
                        ResultRegisterBody body = value.getBody();
                        saveRegisteredUser(body);
                        if (value.getBody().isRegister()) {
                            int defaultCode = InitActivity.defaultCode;
                        }
                        break;
                    }
                    case "30005":
                        view.showError(AppUtils.getStringRes(AppUtils.getResourceId("account_exist", "string")));
                        break;
                    case "30010":
                        view.showError(AppUtils.getStringRes(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    case "30022":
                        view.showError(AppUtils.getStringRes(AppUtils.getResourceId("register_exception", "string")));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable th) {
                // Any error delivered to the observer shows the generic login_fail text directly,
                // not through view.showError.
                ToastHelper.showShortToast(AppUtils.getStringRes(AppUtils.getResourceId("login_fail", "string")));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }


    /**
     * The order matters because onLoginSuccess finishes the activity. The token goes to SdkConfig
     * and the account is saved through the repository before the view is told. The record uses the
     * visitor login type and an empty bind phone.
     */
    private void saveRegisteredUser(ResultRegisterBody resultRegisterBody) {
        AdjustTracker.trackRegister();
        SdkConfig.token = resultRegisterBody.getToken();
        String userName = resultRegisterBody.getUserName();
        String pwd = resultRegisterBody.getPwd();
        repository.saveLoginRecord(resultRegisterBody.getUid(), userName, pwd, resultRegisterBody.getToken(),
                AppUtils.getStringRes(AppUtils.getResourceId("login_type_visitor", "string")), "",
                resultRegisterBody.isWhiteList());
        view.onLoginSuccess(resultRegisterBody.getUid(),
                resultRegisterBody.getToken(), resultRegisterBody.getUserName(),
                resultRegisterBody.isWhiteList());
    }

    @Override
    public void run() {
    }
}

/*
 * Checks the phone number typed on the view and asks the model about it, then sends the view to
 * the login-again or register page. Empty input, or a number that AppUtils.isValidPhoneNumber
 * rejects, stops with a toast before any request is made. The reply is routed by its head response
 * code, and only the success code moves the page on.
 */
package com.talvemex.fqgamesdk.login.phone;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PhoneLoginPresenterImpl implements PhoneLoginPresenter {

    private PhoneLoginModel model;
    private PhoneLoginView view;

    public PhoneLoginPresenterImpl(PhoneLoginView view, PhoneLoginModel model) {
        this.model = model;
        this.view = view;
        // Registers itself on the view, so callers need not hand it over themselves.
        view.accept(this);
    }

    @Override
    public void onNextClick() {
        /*调用PhoneLoginView跳转到对应的页面*/
        String phoneNumber = view.getPhoneNumber();
        // TextUtils.isEmpty is true for null or an empty string; the view trims first, so input
        // made only of spaces stops here too.
        if (TextUtils.isEmpty(phoneNumber)) {
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("phone_number_can_not_be_empty", "string")));
            return;
        }

        //检查手机号的格式是否正确
        if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
            view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }

        //请求网络接口，判断手机号是否已注册（跳转到注册页或再次登录页）
        model.checkUserPhone(phoneNumber, new Observer<ResultContent<ResultCheckUserPhoneBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckUserPhoneBody> resultCheckUserPhoneBodyResultContent) {
                // Any response code other than the two handled below does nothing, leaving the
                // user on this page with no message.
                String responseCode = resultCheckUserPhoneBodyResultContent.getHead().getResponseCode();
                switch (responseCode){
                    case "00000":    //成功
                        String status = resultCheckUserPhoneBodyResultContent.getBody().getStatus();  //用户注册状态
                        // trueValue.equals(status) is false for a null status, so a reply without
                        // a status goes to the register page.
                        String trueValue = AppUtils.getStringRes(AppUtils.getResourceId("value_true", "string"));
                        if (trueValue.equals(status)) { //已注册，跳转登录页
                            view.navigateToLoginAgain(phoneNumber);
                        } else {    //未注册,跳转注册界面
                            view.navigateToRegister(phoneNumber);
                        }
                        break;
                    case "30010":     //请求参数错误
                        view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    default:
                        break;
                }

            }

            // A network error is shown to the user.
            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getStringRes(AppUtils.getResourceId("login_fail_please_check_network", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Required by the inherited VoidCallback contract; there is nothing to run here.
     */
    @Override
    public void run() {
    }
}

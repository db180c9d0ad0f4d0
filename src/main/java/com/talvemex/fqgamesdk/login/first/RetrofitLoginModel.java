/*
 * Implements LoginModel by building each request with the RequestBuilder singleton and passing it,
 * with the caller's Observer, to the matching RetrofitUtils call. Nothing is parsed or checked
 * here, so reading response codes is left to the presenter. saveAccount skips the network and
 * writes straight to AccountDao.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class RetrofitLoginModel implements LoginModel {

    @Override
    public void getNameList(Observer<ResultContent<ResultGetNameList>> observer) {
        RetrofitUtils.getInstance()
                .getNameList(RequestBuilder.getInstance()
                        .buildNameListRequest(), observer);
    }

    @Override
    public void register(Observer<ResultContent<ResultRegisterBody>> observer) {
        // Visitor registration sends empty strings for the other three arguments and the localized
        // register_type_visitor text as the type. The presenter then reads the user name and
        // password back from ResultRegisterBody.
        RetrofitUtils.getInstance()
                .register(RequestBuilder.getInstance()
                        .buildRegisterRequest("", "",
                                AppUtils.getStringRes(AppUtils.getResourceId("register_type_visitor", "string")), ""), observer);
    }

    @Override
    public void googleLogin(String token, Observer<ResultContent<ResultLoginBody>> observer) {
         // Only the Google token goes into the request; no user id or app id is sent, unlike the
         // Facebook call.
         RetrofitUtils.getInstance()
                 .googleLogin(RequestBuilder
                         .getInstance()
                         .buildThirdTokenLoginRequest(token), observer);
    }

    @Override
    public void faceBookLogin(String userId, String token, String appId, Observer<ResultContent<ResultLoginBody>> observer) {
        // The last argument is a fixed "0" on every call; the user id, token and app id pass
        // through unchanged.
        RetrofitUtils.getInstance()
                .faceBookLogin(RequestBuilder.getInstance()
                        .buildFaceBookLoginRequest(userId, token, appId, "0"), observer);
    }

    @Override
    public void saveAccount(String uid, String loginName, String loginPass, String token, String loginType, String phoneNumber, boolean isWhiteList) {
        // Delegates unchanged to AccountDao, which the Google and Facebook paths also call
        // directly.
        AccountDao.saveAccount(uid, loginName, loginPass, token, loginType, phoneNumber, isWhiteList);
    }
}

/*
 * Data source for the first-login presenter. Each of the four network methods delivers its
 * ResultContent reply to the given RxJava Observer, and the presenter reads responseCode "00000"
 * as success. saveAccount takes no observer and reports nothing back.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface LoginModel {

    void getNameList(Observer<ResultContent<ResultGetNameList>> observer);
    void register(Observer<ResultContent<ResultRegisterBody>> observer);
    void googleLogin(String token, Observer<ResultContent<ResultLoginBody>> observer);
    void faceBookLogin(String userId, String token, String appId, Observer<ResultContent<ResultLoginBody>> observer);
    void saveAccount(String uid, String loginName, String loginPass, String token, String loginType, String phoneNumber, boolean isWhiteList);
}

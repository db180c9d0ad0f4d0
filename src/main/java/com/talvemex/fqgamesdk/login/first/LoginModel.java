package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

/**
 * Each request hands the server reply to the given RxJava Observer. A head responseCode of "00000"
 * is what callers treat as success.
 */
public interface LoginModel {

    void getNameList2(Observer<ResultContent<ResultGetNameList>> observer);
    void register3(Observer<ResultContent<ResultRegisterBody>> observer);
    void googleLogin2(String token, Observer<ResultContent<ResultLoginBody>> observer);
    void faceBookLogin2(String token, String id, String name, Observer<ResultContent<ResultLoginBody>> observer);
    /**
     * Stores a logged-in account locally. loginType is free text, for example "0", "1" or the
     * visitor label.
     */
    void saveAccount(String uid, String loginName, String loginPass, String token, String loginType, String phoneNumber, boolean isWhiteList);
}

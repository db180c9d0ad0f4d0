/*
 * Declares the account operations: registering a name and password, logging in, and storing a
 * signed-in account's details.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

/**
 * Results come back through RxJava Observers; saveAccount takes no callback and returns nothing.
 */
public interface FqAccountRepository {
    /**
     * register and login each report a ResultContent wrapper whose body type is specific to the
     * call.
     */
    void register(String userName, String userPwd, Observer<ResultContent<ResultRegisterBody>> callback);
    void login(String account, String userPwd, Observer<ResultContent<ResultLoginBody>> callback);
    void saveAccount(String uid, String userName, String userPwd, String token, String loginType, String phone, boolean isWhiteList);
}

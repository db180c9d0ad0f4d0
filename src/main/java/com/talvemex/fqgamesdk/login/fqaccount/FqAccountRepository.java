package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

/**
 * Results come back through RxJava Observers; bindAccount takes no callback and returns nothing.
 */
public interface FqAccountRepository {
    void register4(String address, String usrPwd, Observer<ResultContent<ResultRegisterBody>> callback);
    void login3(String address, String usrPwd, Observer<ResultContent<ResultLoginBody>> callback);
    void bindAccount(String phone, String authCode, String regChar, String guestToken, String thirdAppId, String usrUid,boolean bindBLE);
}

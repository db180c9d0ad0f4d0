/*
 * Data access for visitor registration: one method sends the request to a given observer, the
 * other saves the resulting account.
 */
package com.talvemex.fqgamesdk.login.auto;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface AutoRegisterRepository {

    void register(Observer<ResultContent<ResultRegisterBody>> observer);

    void saveLoginRecord(String uid, String userName, String passWord, String token, String loginType, String bindPhone, boolean isWhiteList);
}

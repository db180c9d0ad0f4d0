/*
 * Contract for the main login data layer: local saved-account access plus two remote calls, a
 * token check and a credential login, each reporting through an RxJava Observer.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

public interface LoginModel {

    AccountInfo getSavedAccount();

    boolean isAccountTableEmpty();

    void saveAccount(AccountInfo accountInfo);

    void checkToken(String token, Observer<ResultContent<ResultCheckTokenBody>> observer);

    void login(String account, String pwdEncrypted, String loginType, Observer<ResultContent<ResultLoginBody>> observer);
}

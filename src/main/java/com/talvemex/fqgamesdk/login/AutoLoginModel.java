/*
 * Contract for the auto-login data layer: reading and storing saved accounts locally, and sending
 * a login request whose result arrives through an RxJava Observer.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

public interface AutoLoginModel {

    AccountInfo getSavedAccount();

    void saveAccount(AccountInfo accountInfo);

    void login(String account, String pwdEncrypted, String loginType, Observer<ResultContent<ResultLoginBody>> observer);

    boolean isAccountTableEmpty();

}

/*
 * Implements the login data layer with the local account table and the shared Retrofit client. It
 * holds no state, so each call opens and closes its own cursor, and each remote call builds its
 * request through the RequestBuilder singleton.
 */
package com.talvemex.fqgamesdk.login;

import android.database.Cursor;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * 通过retrofit 与服务器通信
 */
public class LoginModelImpl implements LoginModel {

    @Override
    public AccountInfo getSavedAccount() {
        // Only the first row of the time-ordered query is converted; the cursor is closed before
        // the account object is returned.
        Cursor allAccounts = AccountDao.queryAllByTime();
        AccountCursor accountCursor = new AccountCursor(allAccounts);
        accountCursor.moveToFirst();
        AccountInfo accountInfo = accountCursor.toAccountInfo();
        accountCursor.close();
        return accountInfo;
    }

    @Override
    public boolean isAccountTableEmpty() {
        Cursor allAccounts = AccountDao.queryAllByTime();
        int count = allAccounts.getCount();
        allAccounts.close();
        // getCount is read before the cursor is closed; zero rows means no saved account.
        return count <= 0;
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        AccountDao.saveAccount(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getToken(), accountInfo.getLoginType(), accountInfo.getPhone(), accountInfo.isWhiteList());
    }

    @Override
    public void checkToken(String token, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        // Sends only the token; on success the response body carries a token that the presenter
        // stores in place of the old one.
        RetrofitUtils.getInstance().checkToken(RequestBuilder.getInstance().buildCheckTokenRequest(token), observer);
    }

    @Override
    public void login(String account, String pwdEncrypted, String loginType, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginRequest(account, pwdEncrypted, loginType), observer);
    }
}

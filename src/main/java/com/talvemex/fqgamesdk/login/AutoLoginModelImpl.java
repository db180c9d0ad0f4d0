/*
 * Implements the auto-login data layer over the local account store and the shared Retrofit
 * client. Reads go through AccountDao cursors that are closed before returning, and login hands
 * request building and sending to singleton helpers.
 */
package com.talvemex.fqgamesdk.login;

import android.database.Cursor;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class AutoLoginModelImpl implements AutoLoginModel {

    @Override
    public AccountInfo getSavedAccount() {
        // Queries accounts ordered by time and converts only the first row, so the result is
        // whichever account the query sorts first; the cursor is closed before the object is
        // returned.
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
        // A count of zero or below means no stored account.
        return count <= 0;
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        AccountDao.saveAccount(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getToken(), accountInfo.getLoginType(), accountInfo.getPhone(), accountInfo.isWhiteList());
    }

    @Override
    public void login(String account, String pwdEncrypted, String loginType, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginRequest(account, pwdEncrypted, loginType), observer);
    }

}

/*
 * Forwards account operations straight to lower layers: register and login build a request through
 * RequestBuilder and hand it, with the caller's Observer, to RetrofitUtils, while saveAccount
 * passes every field unchanged to AccountDao. No state is kept here, so results reach callers only
 * through the Observer.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * 数据层接口实现
 */

public class AccountDataSourceImpl implements FqAccountRepository {
    @Override
    public void register(String userName, String userPwd, Observer<ResultContent<ResultRegisterBody>> observer) {
        // The register type comes from the string resource register_type_fq_accunt, spelled as it
        // stands in the resources, and the last argument is always an empty string.
        RetrofitUtils.getInstance().register(RequestBuilder.getInstance().buildRegisterRequest(userName, userPwd, AppUtils.getStringRes(AppUtils.getResourceId("register_type_fq_accunt", "string")), ""), observer);
    }

    @Override
    public void saveAccount(String uid, String userName, String userPwd, String token, String loginType, String phone, boolean isWhiteList) {
        AccountDao.saveAccount(uid, userName, userPwd, token, loginType, phone, isWhiteList);
    }

    @Override
    public void login(String account, String userPwd, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().buildLoginRequest(account, userPwd, AppUtils.getStringRes(AppUtils.getResourceId("login_type_fq_account", "string"))), observer);
    }
}

/*
 * Backs the repository with the shared Retrofit client for the network call and AccountDao for
 * local storage.
 */
package com.talvemex.fqgamesdk.login.auto;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class AutoRegisterRepositoryImpl implements AutoRegisterRepository {

    @Override
    public void register(Observer<ResultContent<ResultRegisterBody>> observer) {
        // Every request argument is an empty string except the visitor register type string. The
        // server result goes straight to the caller's observer without any handling here.
        RetrofitUtils.getInstance().register(RequestBuilder.getInstance().buildRegisterRequest("", "",
                AppUtils.getStringRes(AppUtils.getResourceId("register_type_visitor", "string")), ""), observer);
    }


    @Override
    public void saveLoginRecord(String uid, String userName, String passWord, String token, String loginType,
                                String bindPhone, boolean isWhiteList) {
        // Arguments are passed to AccountDao unchanged and in the same order.
        AccountDao.saveAccount(uid, userName, passWord, token, loginType, bindPhone, isWhiteList);
    }

}

/*
 * Implements the phone check by building the request with RequestBuilder's shared instance and
 * passing it, with the caller's Observer, to RetrofitUtils' shared instance; no state is held.
 */
package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class PhoneLoginModelImpl implements PhoneLoginModel{

    //检查用户手机号
    @Override
    public void checkUserPhone(String phoneNumber,Observer<ResultContent<ResultCheckUserPhoneBody>> callback) {
        RetrofitUtils.getInstance().checkUserPhone(RequestBuilder.getInstance().buildCheckUserPhoneRequest(phoneNumber),callback);
    }


}

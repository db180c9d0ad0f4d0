/*
 * Declares one server call: checking a phone number, with the result delivered to an Observer.
 */
package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

public interface PhoneLoginModel {

    void checkUserPhone(String phoneNumber, Observer<ResultContent<ResultCheckUserPhoneBody>> callback);

}

/*
 * Declares the two server calls the bind flow needs. Each reports to the caller's Observer with a
 * JSONObject body.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import com.talvemex.fqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * Model
 */
public interface BindPhoneModel {

    void requestVerificationCode(String phoneNumber, Observer<ResultContent<JSONObject>> observer);

    void bindPhone(String account, String phone, String verificationCode, Observer<ResultContent<JSONObject>> observer);
}

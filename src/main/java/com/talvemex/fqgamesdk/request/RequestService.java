/*
 * Declares the account server's POST endpoints for Retrofit. Every method takes a request body the
 * caller has already built and returns an RxJava Observable of ResultContent. The type argument of
 * ResultContent tells the converter which data class the reply's payload is read into. Retrofit
 * resolves each relative path against the base URL, and no request is sent until the Observable is
 * subscribed.
 */
package com.talvemex.fqgamesdk.request;

import com.talvemex.fqgamesdk.bean.req.ReqGoogleCheckBody;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.req.ReqMiConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayResultBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultDataStrBody;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultGetSubscribeBody;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.bean.result.ResultHuaweiOrderBody;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultMiPayCreatBody;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;

import org.json.JSONObject;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

//账号服务器接口，路径相对 UrlConfig.baseUrl，报文为 URL 编码的 JSON
public interface RequestService {
    /**
     * Subscribing twice to one returned Observable sends the request twice, since each
     * subscription runs its own call.
     */
    @POST("getUnitAd")
    Observable<ResultContent<ResultDataStrBody>> getUnitAd(@Body RequestBody body);

    /**
     * googleSubConsume and googleConsume read the same ReqGoogleConsumeBody payload, so one
     * handler can serve both replies.
     */
    @POST("googleSubConsume")
    Observable<ResultContent<ReqGoogleConsumeBody>> googleSubConsume(@Body RequestBody body);

    @POST("googleConsume")
    Observable<ResultContent<ReqGoogleConsumeBody>> googleConsume(@Body RequestBody body);

    @POST("googleCheckPay")
    Observable<ResultContent<ReqGoogleCheckBody>> googleCheckPay(@Body RequestBody body);

    /**
     * Endpoints typed with JSONObject, such as saveTime, have no dedicated bean class for their
     * payload.
     */
    @POST("saveTime")
    Observable<ResultContent<JSONObject>> saveTime(@Body RequestBody body);

    @POST("checkUserName")
    Observable<ResultContent<JSONObject>> checkUserName(@Body RequestBody body);

    @POST("sendServer")
    Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody body);

    @POST("getNameList")
    Observable<ResultContent<ResultGetNameList>> getNameList(@Body RequestBody body);

    @POST("getVerificationCode")
    Observable<ResultContent<JSONObject>> getVerificationCode(@Body RequestBody body);

    @POST("googleCreatePay")
    Observable<ResultContent<ResultGooglePayCreatBody>> googleCreatePay(@Body RequestBody body);

    @POST("miCreatePay")
    Observable<ResultContent<ResultMiPayCreatBody>> miCreatePay(@Body RequestBody body);

    @POST("miConsume")
    Observable<ResultContent<ReqMiConsumeBody>> miConsume(@Body RequestBody body);

    @POST("sendAdAction")
    Observable<ResultContent<JSONObject>> sendAdAction(@Body RequestBody body);

    /**
     * login and the four third-party login endpoints below all read ResultLoginBody, so a single
     * success path can take any of them.
     */
    @POST("login")
    Observable<ResultContent<ResultLoginBody>> login(@Body RequestBody body);

    @POST("recoverPwd")
    Observable<ResultContent<JSONObject>> recoverPwd(@Body RequestBody body);

    @POST("faceBookLogin")
    Observable<ResultContent<ResultLoginBody>> faceBookLogin(@Body RequestBody body);

    @POST("googleLogin")
    Observable<ResultContent<ResultLoginBody>> googleLogin(@Body RequestBody body);

    @POST("huaweiLogin")
    Observable<ResultContent<ResultLoginBody>> huaweiLogin(@Body RequestBody body);

    @POST("lineLogin")
    Observable<ResultContent<ResultLoginBody>> lineLogin(@Body RequestBody body);

    /**
     * payPalOrder reads ResultPayPalInit, while the later payPalPay reply is a plain JSONObject.
     */
    @POST("payPalOrder")
    Observable<ResultContent<ResultPayPalInit>> payPalOrder(@Body RequestBody body);

    /**
     * init has its own ResultInitBody payload, and register reads ResultRegisterBody rather than
     * the login payload.
     */
    @POST("init")
    Observable<ResultContent<ResultInitBody>> init(@Body RequestBody body);

    @POST("register")
    Observable<ResultContent<ResultRegisterBody>> register(@Body RequestBody body);

    @POST("checkUserPhone")
    Observable<ResultContent<ResultCheckUserPhoneBody>> checkUserPhone(@Body RequestBody body);

    @POST("checkPayResult")
    Observable<ResultContent<ResultCheckPayResultBody>> checkPayResult(@Body RequestBody body);

    /**
     * The bind endpoints bindPhone, lineBind, googleBind and faceBookBind all return untyped
     * JSONObject payloads, unlike the login endpoints.
     */
    @POST("bindPhone")
    Observable<ResultContent<JSONObject>> bindPhone(@Body RequestBody body);

    @POST("lineBind")
    Observable<ResultContent<JSONObject>> lineBind(@Body RequestBody body);

    @POST("googleBind")
    Observable<ResultContent<JSONObject>> googleBind(@Body RequestBody body);

    @POST("faceBookBind")
    Observable<ResultContent<JSONObject>> faceBookBind(@Body RequestBody body);

    @POST("getSubscribeType")
    Observable<ResultContent<ResultGetSubscribeBody>> getSubscribeType(@Body RequestBody body);

    @POST("checkToken")
    Observable<ResultContent<ResultCheckTokenBody>> checkToken(@Body RequestBody body);

    /**
     * huaweiOrder reads a typed ResultHuaweiOrderBody, while huaweiPay returns a JSONObject
     * payload.
     */
    @POST("huaweiOrder")
    Observable<ResultContent<ResultHuaweiOrderBody>> huaweiOrder(@Body RequestBody body);

    @POST("huaweiPay")
    Observable<ResultContent<JSONObject>> huaweiPay(@Body RequestBody body);

    @POST("payPalPay")
    Observable<ResultContent<JSONObject>> payPalPay(@Body RequestBody body);
}

/*
 * Sends the SDK's server calls through one lazily created Retrofit client. Each request method
 * URL-encodes a JSON string, wraps the encoded text as a JSON request body, and asks
 * RequestService for the matching Observable. It then subscribes the caller's Observer, with
 * network work on the io scheduler and results on the main thread. The methods return nothing;
 * payloads and errors reach the caller only through that Observer. The shared state is the
 * singleton's Retrofit instance and service proxy, both built once in the constructor and not
 * reassigned.
 */
package com.talvemex.fqgamesdk.utils;

import com.talvemex.fqgamesdk.bean.req.ReqGoogleCheckBody;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.req.ReqMiConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayResultBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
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
import com.talvemex.fqgamesdk.config.UrlConfig;
import com.talvemex.fqgamesdk.request.RequestService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reached only through getInstance; the private constructor builds one OkHttp client, so all calls
 * share its connection pool and timeouts.
 */
public class RetrofitUtils {
    /**
     * volatile makes the constructor's writes visible before other threads can see the reference;
     * without it the unlocked read in getInstance could observe a partly built object.
     */
    private volatile static RetrofitUtils sInstance;
    /**
     * Used only to create mService; nothing reads it afterwards.
     */
    private Retrofit mRetrofit;
    /**
     * Retrofit proxy for RequestService; each Observable it returns sends one HTTP request per
     * subscription.
     */
    private RequestService mService;
    /**
     * 12 * 1000 = 12000 ms, applied separately to connect, read and write, so one slow call can
     * take longer than 12 seconds in total before failing.
     */
    private static final int TIME_OUT=12 * 1000;

    private RetrofitUtils() {
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        builder.readTimeout(TIME_OUT,TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIME_OUT,TimeUnit.MILLISECONDS);
        builder.connectTimeout(TIME_OUT,TimeUnit.MILLISECONDS);
        // Retrofit rejects a base URL whose path does not end in "/", so UrlConfig.baseUrl must
        // keep its trailing slash. Gson builds the ResultContent types, and the RxJava2 adapter
        // lets RequestService methods return Observable.
        mRetrofit = new Retrofit.Builder().baseUrl(UrlConfig.baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = mRetrofit.create(RequestService.class);
    }

    /**
     * Percent-encodes the whole JSON text as form data in UTF-8; for example {"a":1} becomes
     * %7B%22a%22%3A1%7D, and a space becomes +. The server receives this encoded text even though
     * the body is labelled application/json.
     */
    private String encodeJson(String requestJson){
        String encodedJson="";
        try {
            // UTF-8 is a required charset, so the catch is not expected to run; a null requestJson
            // throws NullPointerException here, before any request exists.
            encodedJson = URLEncoder.encode(requestJson,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedJson;
    }

    public static RetrofitUtils getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from building two clients.
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 广告请求接口
     */
    public void getUnitAd(String requestJson, Observer<ResultContent<ResultDataStrBody>> observer) {
        // The same UTF-8 JSON media type and encodeJson pairing is repeated in every request
        // method below, so changing the wire format means changing each of them.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        // The Observer's onSubscribe receives a Disposable; disposing it cancels the underlying
        // OkHttp call and stops later callbacks.
        Observable<ResultContent<ResultDataStrBody>> observable = mService.getUnitAd(requestBody);
        // Nothing is sent until subscribe, and each call subscribes once, so each call makes
        // exactly one request. Work runs on the Schedulers.io() scheduler and callbacks arrive
        // on the main thread, so the observer may touch views. Timeouts and HTTP failures reach
        // the observer as onError.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * google pay 回传服务器订单请求接口
     */
    public void googleConsume(boolean isSub,String requestJson,Observer<ResultContent<ReqGoogleConsumeBody>> observer){
        // The body is built once before the branch, so either endpoint gets identical content.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        // true routes to googleSubConsume, false to googleConsume; both yield
        // ReqGoogleConsumeBody, so one observer type handles either branch.
        if (isSub) {
            Observable<ResultContent<ReqGoogleConsumeBody>> observable = mService.googleSubConsume(requestBody);
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }else {
            Observable<ResultContent<ReqGoogleConsumeBody>> observable = mService.googleConsume(requestBody);
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 服务器校验订单
     */
    public void googleCheckPay(String requestJson, Observer<ResultContent<ReqGoogleCheckBody>> observer) {
        // Gson leaves response fields missing from the JSON at Java defaults, while a value of the
        // wrong JSON type fails the call through onError.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ReqGoogleCheckBody>> observable = mService.googleCheckPay(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 保存时间接口
     */
    public void saveTime(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Payload typed as org.json.JSONObject, as in checkUserName, sendServer,
        // getVerificationCode, sendAdAction, recoverPwd, bindPhone, the three bind calls,
        // huaweiPay and payPalPay.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<JSONObject>> observable = mService.saveTime(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 验证用户账号是否已被使用
     */
    public void checkUserName(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Nothing is cached locally, so each check sends a fresh request and the answer arrives
        // only through the observer.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<JSONObject>> observable = mService.checkUserName(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 发送服务器信息接口
     */
    public void sendServer(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Nothing is logged here; the observer's onError is the only place a failure shows up.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<JSONObject>> observable = mService.sendServer(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取名字列表的接口
     */
    public void getNameList(String requestJson, Observer<ResultContent<ResultGetNameList>> observer) {
        // Results arrive on the main thread, so the observer can fill a list view directly from
        // ResultGetNameList.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultGetNameList>> observable = mService.getNameList(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取验证码接口
     */
    public void getVerificationCode(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Each call sends its own request; how often it may be sent is left to the caller.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<JSONObject>> observable = mService.getVerificationCode(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * google创建订单接口
     */
    public void googleCreatePay(String requestJson, Observer<ResultContent<ResultGooglePayCreatBody>> observer) {
        // The raw JSON is logged at error level before encoding, so the log shows readable text
        // rather than the percent-encoded body.
        FqLogger.logError("FQSDK_LOG GP测试","requestJson： "+requestJson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),encodeJson(requestJson));
        Observable<ResultContent<ResultGooglePayCreatBody>> observable = mService.googleCreatePay(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * mi创建订单接口
     */
    public void miCreatePay(String requestJson, Observer<ResultContent<ResultMiPayCreatBody>> observer) {
        // Same shape as googleCreatePay, with its own log tag and a ResultMiPayCreatBody result.
        FqLogger.logError("FQSDK_LOG MP测试","requestJson： "+requestJson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),encodeJson(requestJson));
        Observable<ResultContent<ResultMiPayCreatBody>> observable = mService.miCreatePay(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * mi回传订单接口
     */
    public void miConsume(String requestJson, Observer<ResultContent<ReqMiConsumeBody>> observer) {
        // Result type ReqMiConsumeBody comes from the req package, as googleConsume's
        // ReqGoogleConsumeBody does.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ReqMiConsumeBody>> observable = mService.miConsume(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 发送广告包回服务器接口
     */
    public void sendAdAction(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // The body is built before the info log, so a null requestJson throws from encodeJson
        // before anything is logged.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        FqLogger.logInfo("FQAD","sendAdAction:"+requestJson);
        Observable<ResultContent<JSONObject>> observable = mService.sendAdAction(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }


    /**
     * 登录接口
     */
    public void login(String requestJson, Observer<ResultContent<ResultLoginBody>> observer) {
        // login, faceBookLogin, googleLogin, huaweiLogin and lineLogin all yield
        // ResultContent<ResultLoginBody>, so one observer class can serve every login route.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultLoginBody>> observable = mService.login(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 找回密码接口
     */
    public void recoverPwd(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Only the RequestService method and the JSONObject payload differ from the calls around
        // it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<JSONObject>> observable = mService.recoverPwd(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * facebook登录接口
     */
    public void faceBookLogin(String requestJson, Observer<ResultContent<ResultLoginBody>> observer) {
        // Differs from login only in the service method used.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultLoginBody>> observable = mService.faceBookLogin(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * google登录接口
     */
    public void googleLogin(String requestJson, Observer<ResultContent<ResultLoginBody>> observer) {
        // Differs from login only in the service method used.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultLoginBody>> observable = mService.googleLogin(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * huawei登录接口
     */
    public void huaweiLogin(String requestJson, Observer<ResultContent<ResultLoginBody>> observer) {
        // Differs from login only in the service method used.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultLoginBody>> observable = mService.huaweiLogin(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * line登录接口
     */
    public void lineLogin(String requestJson, Observer<ResultContent<ResultLoginBody>> observer) {
        // Differs from login only in the service method used; the body is whatever JSON the caller
        // built.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultLoginBody>> observable = mService.lineLogin(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * paypal下单请求接口
     */
    public void payPalOrder(String requestJson, Observer<ResultContent<ResultPayPalInit>> observer) {
        // Returns ResultPayPalInit; payPalPay is a separate call with its own request and a
        // JSONObject payload.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultPayPalInit>> observable = mService.payPalOrder(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * init初始化接口
     */
    public void init(String requestJson, Observer<ResultContent<ResultInitBody>> observer) {
        // Unrelated to the constructor: it only sends a request, and the singleton is already
        // fully built when this runs.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultInitBody>> observable = mService.init(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 注册接口
     */
    public void register(String requestJson, Observer<ResultContent<ResultRegisterBody>> observer) {
        // No analytics event is logged here; AppsFlyerUtils.logRegistrationEvent has to be called
        // separately.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultRegisterBody>> observable = mService.register(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 验证手机号是否已被使用
     */
    public void checkUserPhone(String requestJson, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {
        // Result typed as ResultCheckUserPhoneBody, unlike checkUserName, whose payload is a
        // JSONObject.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultCheckUserPhoneBody>> observable = mService.checkUserPhone(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 查询订单状态接口,用于双方check支付状态
     */
    public void checkPayResult(String requestJson, Observer<ResultContent<ResultCheckPayResultBody>> observer) {
        // Each call is a single query; repeated checks need repeated calls from the caller, since
        // nothing here retries or polls.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultCheckPayResultBody>> observable = mService.checkPayResult(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 绑定手机接口
     */
    public void bindPhone(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Payload typed as JSONObject; success or failure is judged by the observer from
        // ResultContent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<JSONObject>> observable = mService.bindPhone(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * line绑定
     */

    public void lineBind(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // lineBind, googleBind and faceBookBind share this shape and differ only in the service
        // method called.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<JSONObject>> observable = mService.lineBind(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * google绑定
     */
    public void googleBind(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Same shape as lineBind, calling googleBind on the service.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<JSONObject>> observable = mService.googleBind(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * faceBook绑定
     */
    public void faceBookBind(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Same shape as lineBind, calling faceBookBind on the service.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<JSONObject>> observable = mService.faceBookBind(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Fetches ResultGetSubscribeBody with the same encode, io-thread request and main-thread
     * delivery as the other calls.
     */
    public void getSubscribeType(String requestJson, Observer<ResultContent<ResultGetSubscribeBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultGetSubscribeBody>> observable = mService.getSubscribeType(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * token校验接口
     */
    public void checkToken(String requestJson, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        // Token validity is decided by the server; the outcome reaches the observer as
        // ResultCheckTokenBody.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultCheckTokenBody>> observable = mService.checkToken(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * huawei下单接口
     */
    public void huaweiOrder(String requestJson, Observer<ResultContent<ResultHuaweiOrderBody>> observer) {
        // Result typed as ResultHuaweiOrderBody, whereas huaweiPay below yields a JSONObject
        // payload.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<ResultHuaweiOrderBody>> observable = mService.huaweiOrder(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * huawei支付接口
     */
    public void huaweiPay(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Separate request from huaweiOrder; nothing here links the two, so the caller supplies
        // any order data in requestJson.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<JSONObject>> observable = mService.huaweiPay(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * paypal支付接口
     */
    public void payPalPay(String requestJson, Observer<ResultContent<JSONObject>> observer) {
        // Last of the request methods; like the others it returns at once, with the reply
        // delivered later on the main thread.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodeJson(requestJson));
        Observable<ResultContent<JSONObject>> observable = mService.payPalPay(requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}

/*
 * Builds the JSON request strings the SDK sends to its server. Each public build method fills a
 * body object, then calls buildHeader, which adds device, app and session values from SdkConfig.
 * The header also gets a timestamp and a verification code computed from the body's fields. Head
 * and body are then wrapped in ReqContent and serialized by toJson, and because the code is
 * computed from the body at header time, every body must be complete before buildHeader runs.
 */
package com.talvemex.fqgamesdk.utils;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.ad.FQAdInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.req.ReqBindPhoneBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckPayResultBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckTokenBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.req.ReqContent;
import com.talvemex.fqgamesdk.bean.req.ReqFaceBookBindBody;
import com.talvemex.fqgamesdk.bean.req.ReqFaceBookLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqFloatBallBody;
import com.talvemex.fqgamesdk.bean.req.ReqGetNameListBody;
import com.talvemex.fqgamesdk.bean.req.ReqGetSubscribeBody;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleBindBody;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.req.ReqGooglePayBody;
import com.talvemex.fqgamesdk.bean.req.ReqHeader;
import com.talvemex.fqgamesdk.bean.req.ReqInitBody;
import com.talvemex.fqgamesdk.bean.req.ReqLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqMiConsumeBody;
import com.talvemex.fqgamesdk.bean.req.ReqPayPalOrderBody;
import com.talvemex.fqgamesdk.bean.req.ReqPayPalPayBody;
import com.talvemex.fqgamesdk.bean.req.ReqRecoverPwdBody;
import com.talvemex.fqgamesdk.bean.req.ReqRegisterBody;
import com.talvemex.fqgamesdk.bean.req.ReqSaveTimeBody;
import com.talvemex.fqgamesdk.bean.req.ReqSendServerBody;
import com.talvemex.fqgamesdk.bean.req.ReqThirdTokenLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqVerificationCodeBody;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.TreeMap;

//请求报文构建工具类
public class RequestBuilder {
    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile RequestBuilder instance;
    private RequestBuilder(){
    }

    public static RequestBuilder getInstance() {
        if (instance == null) {
            synchronized (RequestBuilder.class) {
                if (instance == null) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * The body carries only the current SdkConfig.adId, and the header is computed after it so the
     * signature covers that value.
     */
    public String buildInitRequest() {
        ReqContent<ReqInitBody> content = new ReqContent<>();
        ReqInitBody body = new ReqInitBody(SdkConfig.adId);
        ReqHeader head = buildHeader(body);

        content.setBody(body);
        content.setHead(head);
        return toJson(content);
    }

    public String buildThirdTokenLoginRequest(String token){
        ReqContent<ReqThirdTokenLoginBody> content = new ReqContent<>();
        ReqThirdTokenLoginBody body = buildThirdTokenLoginBody(token);
        ReqHeader head = buildHeader(body);

        content.setBody(body);
        content.setHead(head);
        return toJson(content);
    }
    /**
     * id becomes the body's playerid and token its idToken; all four values are set before the
     * header signs the body.
     */
    public String buildFaceBookLoginRequest(String id, String token, String appId, String loginType){
        ReqContent<ReqFaceBookLoginBody> content = new ReqContent<>();
        ReqFaceBookLoginBody body = buildFaceBookLoginBody( id,  token,  appId,  loginType);
        ReqHeader head = buildHeader(body);

        content.setBody(body);
        content.setHead(head);
        return toJson(content);
    }

    /**
     * Argument order matches the ReqVerificationCodeBody constructor: user name first, then
     * configStr.
     */
    public String buildVerificationCodeRequest(String userName,String configStr) {
        ReqContent<ReqVerificationCodeBody> content = new ReqContent<>();
        ReqVerificationCodeBody body = new ReqVerificationCodeBody(userName,configStr);
        ReqHeader head = buildHeader(body);
        content.setBody(body);
        content.setHead(head);
        return toJson(content);
    }


    /**
     * The password is placed in the body unchanged by this class, so it is both part of the signed
     * field set and of the JSON output.
     */
    public String buildLoginRequest(String userName, String pwd, String loginType) {
        ReqContent<ReqLoginBody> content = new ReqContent<>();
        ReqLoginBody body = buildLoginBody(userName, pwd, loginType);
        ReqHeader head = buildHeader(body);
        content.setBody(body);
        content.setHead(head);
        return toJson(content);
    }

    /**
     * Copies the five purchase fields into a fresh body, with the same shape as
     * buildGoogleConsumeBody but typed as ReqMiConsumeBody.
     */
    private ReqMiConsumeBody buildMiConsumeBody(String productId, String token, String packageName, String orderId, String uid) {
        ReqMiConsumeBody body = new ReqMiConsumeBody();
        body.setUid(uid);
        body.setOrderId(orderId);
        body.setProductId(productId);
        body.setPackageName(packageName);
        body.setToken(token);
        return body;
    }
    /*
    构建消耗订单/更新订单状态请求
     */
    public String buildMiConsumeRequest(String productId, String token, String packageName, String orderId, String uid) {
        // The header is set before the body here, but the body is already filled, so the setter
        // order does not change the signature.
        ReqContent<ReqMiConsumeBody> content = new ReqContent<>();
        ReqMiConsumeBody body = buildMiConsumeBody(productId, token, packageName, orderId, uid);
        content.setHead(buildHeader(body));
        content.setBody(body);
        return toJson(content);
    }


    private ReqLoginBody buildLoginBody(String userName, String pwd, String loginType) {
        ReqLoginBody body = new ReqLoginBody();
        body.setUserName(userName);
        body.setPwd(pwd);
        body.setLoginType(loginType);
        return body;
    }
    private ReqRegisterBody buildRegisterBody(String userName, String pwd, String loginType, String code) {
        ReqRegisterBody body = new ReqRegisterBody();

        body.setUserName(userName);
        body.setPwd(pwd);
        body.setLoginType(loginType);
        body.setCode(code);

        return body;
    }

    /**
     * Same flow as login with an added verification code, so the signature also covers code.
     */
    public String buildRegisterRequest(String userName, String pwd, String loginType, String code) {
        ReqContent<ReqRegisterBody> content = new ReqContent<>();
        ReqRegisterBody body = buildRegisterBody(userName, pwd, loginType, code);
        ReqHeader head = buildHeader(body);
        content.setBody(body);
        content.setHead(head);
        return toJson(content);
    }

    /**
     * The constructor takes pwd, code, userName in that order, which differs from this method's
     * parameter order.
     */
    public String buildRecoverPwdRequest(String userName, String pwd, String code) {
        ReqContent<ReqRecoverPwdBody> content = new ReqContent<>();
        ReqRecoverPwdBody body = new ReqRecoverPwdBody(pwd,code,userName);
        ReqHeader head = buildHeader(body);
        content.setHead(head);
        content.setBody(body);
        return toJson(content);
    }

    /**
     * The body is created empty, so the signature depends only on its default field values and the
     * timestamp.
     */
    public String buildNameListRequest() {
        ReqContent<ReqGetNameListBody> content = new ReqContent<>();
        ReqGetNameListBody body = new ReqGetNameListBody();
        ReqHeader head = buildHeader(body);
        content.setHead(head);
        content.setBody(body);
        return toJson(content);
    }

    /**
     * This token travels in the body, separately from SdkConfig.token, which buildHeader always
     * puts in the header.
     */
    public String buildCheckTokenRequest(String token) {
        ReqContent<ReqCheckTokenBody> content = new ReqContent<>();
        ReqCheckTokenBody body = new ReqCheckTokenBody(token);
        ReqHeader head = buildHeader(body);
        content.setHead(head);
        content.setBody(body);
        return toJson(content);
    }

    /**
     * userName and token go in the body, while the header still carries SdkConfig.token
     * independently.
     */
    public String buildFloatBallRequest(String userName, String token) {
        ReqContent<ReqFloatBallBody> content = new ReqContent<>();
        ReqFloatBallBody body = new ReqFloatBallBody(userName, token);
        ReqHeader head = buildHeader(body);
        content.setHead(head);
        content.setBody(body);
        return toJson(content);
    }

    /**
     * Maps id to playerid and token to idToken, the field names the body class uses.
     */
    private ReqFaceBookLoginBody buildFaceBookLoginBody(String id, String token, String appId, String loginType) {
        ReqFaceBookLoginBody body = new ReqFaceBookLoginBody();
        body.setPlayerid(id);
        body.setIdToken(token);
        body.setAppId(appId);
        FqLogger.logInfo("params2", "APP_ID = "+SdkConfig.appId);
        body.setLoginType(loginType);
        return body;
    }
    /**
     * Same mapping as the login body, plus userId stored as uid.
     */
    private ReqFaceBookBindBody buildFaceBookBindBody(String userId, String id, String token, String appId, String loginType) {
        ReqFaceBookBindBody body = new ReqFaceBookBindBody();
        body.setUid(userId);
        body.setPlayerid(id);
        body.setIdToken(token);
        body.setAppId(appId);
        FqLogger.logInfo("params3", "APP_ID = "+SdkConfig.appId);
        body.setLoginType(loginType);
        return body;
    }
    /**
     * Copies server id, role level, role name and uid out of roleInfo; a null roleInfo throws
     * before any request is built.
     */
    public String buildSendServerRequest(RoleInfo roleInfo) {
        ReqContent<ReqSendServerBody> content = new ReqContent<>();
        ReqSendServerBody body = new ReqSendServerBody();
        body.setGameServerId(roleInfo.getGameServerId());
        body.setRoleLev(roleInfo.getRoleLev());
        body.setRoleName(roleInfo.getRoleName());
        body.setUid(roleInfo.getUid());
        ReqHeader head = buildHeader(body);
        content.setHead(head);
        content.setBody(body);
        return toJson(content);
    }

    /**
     * playerId is stored in the body's uid field.
     */
    private ReqGoogleBindBody buildGoogleBindBody(String playerId, String idToken) {
        ReqGoogleBindBody body = new ReqGoogleBindBody();
        body.setUid(playerId);
        body.setIdToken(idToken);
        return body;
    }

    public String buildGoogleBindRequest(String playerId, String idToken) {
        ReqContent<ReqGoogleBindBody> content = new ReqContent<>();
        ReqGoogleBindBody body = buildGoogleBindBody( playerId,  idToken);
        ReqHeader head = buildHeader(body);
        content.setBody(body);
        content.setHead(head);
        return toJson(content);
    }

    /**
     * Fills product, amount and order details from paymentInfo and adds fixed payType,
     * orderPlatform and orderType codes, with isCoin and isTest both "0". It also adds device
     * identifiers from SdkConfig.
     */
    private ReqGooglePayBody buildGooglePayBody(PaymentInfo paymentInfo) {
        ReqGooglePayBody body = new ReqGooglePayBody();
        body.setProductCode(paymentInfo.getProductCode());
        body.setPayType("11");
        body.setIsCoin("0");
        body.setOrderPlatform("12");
        body.setOrderType("11");
        body.setOrderAmount(paymentInfo.getOrderAmount());
        body.setIsTest("0");
        body.setSubject(paymentInfo.getSubject());
        body.setRoleName(paymentInfo.getRoleName());
        body.setRemark(paymentInfo.getRemark());
        body.setCpBillNo(paymentInfo.getCpBillNo());
        body.setUid(paymentInfo.getUid());
        body.setServerId(paymentInfo.getServerId());
        body.setExtraInfo(paymentInfo.getExtraInfo());
        // Joins the two SdkConfig values with '&', so values A1 and G2 give A1&G2, which toJson
        // keeps unescaped.
        body.setTdid(SdkConfig.tdAppId+"&"+SdkConfig.tdGameId);
        body.setMac(SdkConfig.macAddress);
        body.setAndroidid(SdkConfig.androidId);
        return body;
    }

    /**
     * Like the Google body but with its own fixed codes and without a product code or device
     * identifiers.
     */
    private ReqPayPalOrderBody buildPayPalOrderBody(PaymentInfo paymentInfo) {
        ReqPayPalOrderBody body = new ReqPayPalOrderBody();
        body.setPayType("68");
        body.setOrderPlatform("65");
        body.setOrderType("2");
        body.setOrderAmount(paymentInfo.getOrderAmount());
        body.setIsTest("0");
        body.setSubject(paymentInfo.getSubject());
        body.setRoleName(paymentInfo.getRoleName());
        body.setRemark(paymentInfo.getRemark());
        body.setCpBillNo(paymentInfo.getCpBillNo());
        body.setUid(paymentInfo.getUid());
        body.setServerId(paymentInfo.getServerId());
        body.setExtraInfo(paymentInfo.getExtraInfo());
        return body;
    }

    /**
     * The header is set first, which is fine because buildGooglePayBody has already filled the
     * body.
     */
    public String buildGooglePayRequest(PaymentInfo paymentInfo) {
        ReqContent<ReqGooglePayBody> content = new ReqContent<>();
        ReqGooglePayBody body = buildGooglePayBody(paymentInfo);
        content.setHead(buildHeader(body));
        content.setBody(body);
        return toJson(content);
    }
    /**
     * Produces the same body as buildGooglePayRequest; the two outputs differ only in the
     * timestamp and verification code taken at call time.
     */
    public String buildGooglePayOrderRequest(PaymentInfo paymentInfo) {
        ReqContent<ReqGooglePayBody> content = new ReqContent<>();
        ReqGooglePayBody body = buildGooglePayBody(paymentInfo);
        content.setHead(buildHeader(body));
        content.setBody(body);
        return toJson(content);
    }

    public String buildPayPalOrderRequest(PaymentInfo paymentInfo) {
        ReqContent<ReqPayPalOrderBody> content = new ReqContent<>();
        ReqPayPalOrderBody body = buildPayPalOrderBody(paymentInfo);
        ReqHeader head = buildHeader(body);
        content.setBody(body);
        content.setHead(head);
        return toJson(content);
    }
    /**
     * The body holds only the nonce, order id and uid, all taken from the caller.
     */
    public String buildPayPalPayRequest(String nonce, String orderId, String uid) {
        ReqContent<ReqPayPalPayBody> content = new ReqContent<>();
        ReqPayPalPayBody body = new ReqPayPalPayBody();
        body.setNonce(nonce);
        body.setOrderId(orderId);
        body.setUid(uid);
        ReqHeader head = buildHeader(body);
        content.setBody(body);
        content.setHead(head);
        return toJson(content);
    }

    public String buildFaceBookBindRequest(String userId, String id, String token, String appId, String loginType) {
        ReqContent<ReqFaceBookBindBody> content = new ReqContent<>();
        ReqFaceBookBindBody body = buildFaceBookBindBody(userId, id, token, appId, loginType);
        ReqHeader head = buildHeader(body);
        content.setBody(body);
        content.setHead(head);
        return toJson(content);
    }
    /**
     * Same five fields as buildMiConsumeBody, placed in a ReqGoogleConsumeBody.
     */
    private ReqGoogleConsumeBody buildGoogleConsumeBody(String productId, String token, String packageName, String orderId, String uid) {
        ReqGoogleConsumeBody body = new ReqGoogleConsumeBody();
        body.setUid(uid);
        body.setOrderId(orderId);
        body.setProductId(productId);
        body.setPackageName(packageName);
        body.setToken(token);
        return body;
    }
    /*
    构建消耗订单/更新订单状态请求
     */
    public String buildGoogleConsumeRequest(String productId, String token, String packageName, String orderId, String uid) {
        ReqContent<ReqGoogleConsumeBody> content = new ReqContent<>();
        ReqGoogleConsumeBody body = buildGoogleConsumeBody(productId, token, packageName, orderId, uid);
        content.setHead(buildHeader(body));
        content.setBody(body);
        return toJson(content);
    }

    private ReqThirdTokenLoginBody buildThirdTokenLoginBody(String token) {
        ReqThirdTokenLoginBody body = new ReqThirdTokenLoginBody();
        body.setIdToken(token);
        return body;
    }

    /**
     * gameId and uid are read from SdkConfig at call time, so they reflect whatever is stored
     * there when this runs.
     */
    public String buildSubscribeRequest(String productId) {
        ReqContent<ReqGetSubscribeBody> content = new ReqContent<>();
        ReqGetSubscribeBody body = new ReqGetSubscribeBody();
        body.setGameId(SdkConfig.appId);
        body.setProductId(productId);
        body.setUid(SdkConfig.uid);
        ReqHeader head = buildHeader(body);
        content.setBody(body);
        content.setHead(head);
        return toJson(content);
    }

    public String buildCheckUserPhoneRequest(String userName) {
        ReqContent<ReqCheckUserPhoneBody> content = new ReqContent<>();
        ReqCheckUserPhoneBody body = new ReqCheckUserPhoneBody(userName);
        ReqHeader head = buildHeader(body);
        content.setHead(head);
        content.setBody(body);
        return toJson(content);
    }

    public String buildBindPhoneRequest(String phoneNumber, String code, String playerId) {
        ReqContent<ReqBindPhoneBody> content = new ReqContent<>();
        ReqBindPhoneBody body = new ReqBindPhoneBody(phoneNumber, code, playerId);
        ReqHeader head = buildHeader(body);
        content.setHead(head);
        content.setBody(body);
        return toJson(content);
    }

    public String buildCheckPayResultRequest(String cpBillNo) {
        ReqContent<ReqCheckPayResultBody> content = new ReqContent<>();
        ReqCheckPayResultBody body = new ReqCheckPayResultBody();
        body.setCpBillNo(cpBillNo);
        ReqHeader head = buildHeader(body);
        content.setHead(head);
        content.setBody(body);
        return toJson(content);
    }

    /**
     * Builds an ad event body from the five identifiers. errmsg is set only for a non-empty
     * message, so for null or "" it keeps whatever value FQAdInfo's constructor left.
     */
    public String buildAdReportRequest(String spaceId, String type, String adUnitId,
                                       String agentName, String action, String errorMessage) {
        ReqContent<FQAdInfo> content = new ReqContent<>();
        FQAdInfo body = new FQAdInfo(spaceId,type,adUnitId,agentName,action);
        if (!TextUtils.isEmpty(errorMessage)) {
            body.setErrmsg(errorMessage);
        }
        ReqHeader head = buildHeader(body);
        content.setHead(head);
        content.setBody(body);
        return toJson(content);
    }

    /**
     * timeString is passed through untouched, and gameId and uid come from SdkConfig as in
     * buildSubscribeRequest.
     */
    public String buildSaveTimeRequest(String timeString) {
        ReqContent<ReqSaveTimeBody> content = new ReqContent<>();
        ReqSaveTimeBody body = new ReqSaveTimeBody();
        body.setGameId(SdkConfig.appId);
        body.setTime(timeString);
        body.setUid(SdkConfig.uid);
        ReqHeader head = buildHeader(body);
        content.setBody(body);
        content.setHead(head);
        return toJson(content);
    }



    /**
     * Collects device, app and session values into the header. The generic body is used only to
     * compute the verification code, so any body type works here.
     */
    private <T> ReqHeader buildHeader(T requestBody) {
        ReqHeader head = new ReqHeader();
        // OS version and SDK version joined with an underscore.
        head.setOsInfo(DeviceInfo.getOsVersion()+"_"+DeviceInfo.getSdkVersion());
        head.setModel(DeviceInfo.getEncodedModel());
        // Chooses the wifi_mode or other_mode string resource depending on whether Wi-Fi is
        // connected.
        head.setNetworkType(AppUtils
                .getStringRes(AppUtils.getResourceId(NetworkUtils.isWifiConnected() ? "wifi_mode" : "other_mode","string")));
        head.setRequestIp(NetworkUtils.getIpAddress(true));
        head.setImei(SdkConfig.deviceId);
        // idfa is always sent as an empty string from this class.
        head.setIdfa("");
        head.setOsType(AppUtils.getStringRes(AppUtils.getResourceId("os_type_android","string")));
        head.setAppId(SdkConfig.appId);
        head.setChannelId(SdkConfig.channelId);
        head.setAdId(SdkConfig.adId);
        head.setAdFlag(SdkConfig.adFlag);
        head.setUnitAdId(SdkConfig.unitAdId);
        head.setSdkVersion(SdkConfig.sdkVersion);
        head.setGameVersion(SdkConfig.gameVersion);
        head.setToken(SdkConfig.token);
        head.setTdid(SdkConfig.tdid);
        head.setAndroidid(SdkConfig.androidId);
        head.setShareInfo(SdkConfig.shareInfo);
        // The same timestamp string is both sent in the header and mixed into the signature;
        // taking a second value would make the two disagree.
        String timestamp = "" + System.currentTimeMillis();
        head.setTimestamp(timestamp);
        String signature = buildSignature(requestBody,timestamp);
        head.setVerificationCode(signature);
        return head;
    }
    //构建验证码
    private <T> String buildSignature(T body, String timestamp) {
        // Signs the body by putting its fields into a name-sorted map and concatenating each name
        // and value. It then appends the timestamp, takes the MD5 hex and DES-encrypts it. Any
        // exception returns null, which leaves the header's verification code null.
        try {
            TreeMap<String, String> map = new TreeMap<>();
            Class<?> cls = body.getClass();
            // getDeclaredFields covers only fields declared on the body's own class, not inherited
            // ones, so superclass fields are not signed.
            Field[] fields = cls.getDeclaredFields();
            for (Field field: fields) {

                if (Modifier.isFinal(field.getModifiers())) {
                    continue;   //过滤final字段
                }
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;   //过滤静态字段
                }
                // Needed because body fields may be private.
                field.setAccessible(true);
                String name = field.getName();
                String value = "";
                // A null field is signed as an empty string, so null and "" produce the same code.
                if (field.get(body)!=null){
                    value = String.valueOf(field.get(body));
                }
                // TreeMap keeps keys in natural String order, which fixes the concatenation order
                // no matter how the fields are declared.
                map.put(name,value);
            }
            // For fields uid="42" and token=null the map is {token="", uid="42"}, so with
            // timestamp 123 the signed string becomes tokenuid42123.
            Iterator<String> it = map.keySet().iterator();
            StringBuilder kvStr = new StringBuilder();
            while (it.hasNext()) {
                String key = it.next();
                String value = map.get(key);
                kvStr.append(key);
                kvStr.append(value);
            }
            kvStr.append(timestamp);
            // If this hex string were shorter than 8 characters, the substring below would throw
            // and the method would return null.
            String md5Str = Md5Utils.md5HexString(kvStr.toString());
            //注意：后8位为秘钥
            return DesCipher.encryptDes(md5Str, md5Str.substring(md5Str.length()-8,
                    md5Str.length()));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    //用json转字符串
    private <T> String toJson(ReqContent<T> content) {

        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new StringAdapterFactory<>())
                .disableHtmlEscaping()
                .create();
        // A new Gson is built on every call, and the whole ReqContent, head and body together,
        // becomes one JSON string.
        return gson.toJson(content);
    }

}

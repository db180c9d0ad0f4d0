/*
 * Common header for every request, holding device, network, app, channel, ad and session values,
 * each a String with its own setter. There are no getters and no defaults, so any field whose
 * setter is never called stays null.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqHeader {
    private String osInfo;
    private String model;
    private String networkType;
    /**
     * requestIp is set by the caller like every other field; the header does not look it up
     * itself.
     */
    private String requestIp;
    private String imei;
    private String idfa;
    private String osType;
    private String appId;
    private String channelId;
    private String adId;
    private String adFlag;
    private String unitAdId;
    private String sdkVersion;
    private String gameVersion;
    private String token;
    /**
     * tdid and androidid also appear in ReqGooglePayBody, so the same values can be sent in both
     * the header and the body.
     */
    private String tdid;
    private String androidid;
    private String shareInfo;
    /**
     * timestamp is text, so the caller fixes its unit and format.
     */
    private String timestamp;
    /**
     * verificationCode travels in the header, not in a body, when it is set.
     */
    private String verificationCode;

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public void setUnitAdId(String unitAdId) {
        this.unitAdId = unitAdId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}

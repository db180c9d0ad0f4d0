/*
 * Record of one ad event: ad space, ad type, unit id, medium, network agent and action. It also
 * holds unitAdId, uid and the SDK version, which are copied from SdkConfig when the object is
 * built. These copies are snapshots, so later changes to SdkConfig do not reach existing
 * instances. getBundle flattens the fields into a Bundle keyed by their names, and the constants
 * list the expected action, agent and type strings.
 */
package com.talvemex.fqgamesdk.bean.ad;

import android.os.Bundle;

import com.talvemex.fqgamesdk.config.SdkConfig;

public class FQAdInfo {

    /**
     * ACTION_ values go in action, AGENT_ values in agentName and TYPE_ values in type. Nothing
     * here checks that a field holds one of them.
     */
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_ERROR = "error";
    public static final String ACTION_LOAD = "load";
    public static final String ACTION_NO_REWARD = "no_reward";
    public static final String ACTION_REQUEST = "request";
    public static final String ACTION_REWARD = "reward";
    public static final String ACTION_SHOW = "show";
    public static final String AGENT_ADMOB = "admob";
    public static final String AGENT_COLUMBUS = "columbus";
    public static final String AGENT_FB = "facebook";
    public static final String AGENT_IS = "ironSource";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_INTER = "inter";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_VIDEO = "video";

    //广告空间
    private String spaceId;
    private String type;
    private String adUnitId;
    private String medium;

    //广告服务名
    private String agentName;
    //操作
    private String action;
    /**
     * Distinct from adUnitId: this one always starts from SdkConfig, while adUnitId comes from the
     * caller. Both are written to the bundle under separate keys.
     */
    private String unitAdId;
    //用户id
    private String uid;
    //sdk版本
    private String sdkVersion;

    //错误信息
    private String errmsg;

    /**
     * medium is filled from SdkConfig.uid here. The other constructors take it as an argument.
     */
    public FQAdInfo(String spaceId, String type, String adUnitId, String agentName, String action) {
        this.spaceId = spaceId;
        this.type = type;
        this.adUnitId = adUnitId;
        this.medium = SdkConfig.uid;
        this.agentName = agentName;
        this.action = action;
        this.unitAdId = SdkConfig.unitAdId;
        this.uid = SdkConfig.uid;
        this.sdkVersion = SdkConfig.sdkVersion;
    }

    public String getAction() {
        return action;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAgentName() {
        return agentName;
    }

    /**
     * Every field is written even when null. errmsg stays null unless it came from setErrmsg or
     * the seven-argument constructor, and uid has no setter, so it always holds the value read at
     * construction.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("spaceId", spaceId);
        bundle.putString("type", type);
        bundle.putString("adUnitId", adUnitId);
        bundle.putString("medium", medium);
        bundle.putString("agentName", agentName);
        bundle.putString("action", action);
        bundle.putString("unitAdId", unitAdId);
        bundle.putString("uid", uid);
        bundle.putString("sdkVersion", sdkVersion);
        bundle.putString("errmsg", errmsg);
        return bundle;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getMedium() {
        return medium;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getType() {
        return type;
    }

    public String getUnitAdId() {
        return unitAdId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitAdId(String unitAdId) {
        this.unitAdId = unitAdId;
    }

    /**
     * Same as the five-argument constructor except that medium is given by the caller. errmsg is
     * left null.
     */
    public FQAdInfo(String spaceId, String type, String adUnitId, String medium, String agentName,
                    String action) {
        this.spaceId = spaceId;
        this.type = type;
        this.adUnitId = adUnitId;
        this.medium = medium;
        this.agentName = agentName;
        this.action = action;
        this.unitAdId = SdkConfig.unitAdId;
        this.uid = SdkConfig.uid;
        this.sdkVersion = SdkConfig.sdkVersion;
    }

    /**
     * Like the six-argument constructor, but it also sets errmsg.
     */
    public FQAdInfo(String spaceId, String type, String adUnitId, String medium, String agentName,
                    String action, String errmsg) {
        this.spaceId = spaceId;
        this.type = type;
        this.adUnitId = adUnitId;
        this.medium = medium;
        this.agentName = agentName;
        this.action = action;
        this.unitAdId = SdkConfig.unitAdId;
        this.uid = SdkConfig.uid;
        this.errmsg = errmsg;
        this.sdkVersion = SdkConfig.sdkVersion;
    }
}

/*
 * Holds process-wide SDK settings as static fields. The final ones are read once from the
 * AppConfig singleton when the class first loads, so AppConfig must be ready by then. The rest
 * start at null, empty or default values, and any caller can reassign them.
 */
package com.talvemex.fqgamesdk.config;

import com.talvemex.fqgamesdk.utils.AppConfig;

import java.util.List;

public class SdkConfig {
    /**
     * These four session fields start as null, not as empty strings.
     */
    public static String deviceId;
    public static String uid;
    public static String token;
    public static String userName;

    public static final String appId = AppConfig.getInstance().getAppId();
    public static String channelId = AppConfig.getInstance().getChannelId();
    public static String adId = AppConfig.getInstance().getAdId();
    public static String adFlag = AppConfig.getInstance().getAdFlag();
    public static final String unitAdId = AppConfig.getInstance().getUnitAdId();
    public static final String sdkVersion = AppConfig.getInstance().getSdkVersion();
    /**
     * Joins the version code and name with an underscore: code 12 and name 1.0.3 give 12_1.0.3.
     */
    public static final String gameVersion = AppConfig.getInstance().getVersionCode() + "_" + AppConfig.getInstance().getVersionName();
    public static int thirdLoginType;
    public static String linkTel = "";
    public static String linkQq = "";
    public static boolean floatBallDisabled = true;
    public static List<String> nameList = null;
    public static String h5GameUrl = "";
    public static String serverStatus = "";
    public static String tdAppId = "";
    public static String tdGameId = "";
    public static String tdid = "";
    public static final String macAddress = AppConfig.getInstance().getMacAddress();
    public static String androidId = "";
    public static String gameClientId = "";
    public static String gameSignature = "";
    public static String shareInfo = "";
}

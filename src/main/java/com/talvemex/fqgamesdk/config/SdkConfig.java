package com.talvemex.fqgamesdk.config;

import com.talvemex.fqgamesdk.utils.AppConfig;

import java.util.List;

public class SdkConfig {
    public static String appKey;
    public static String gameId;
    public static String channelId;
    public static String sdkVersion;

    public static final String appId = AppConfig.getInstance().getAppId();
    public static String productId = AppConfig.getInstance().getChannelId();
    public static String packageName = AppConfig.getInstance().getAdId();
    public static String serverKey = AppConfig.getInstance().getAdFlag();
    public static final String clientId = AppConfig.getInstance().getUnitAdId();
    public static final String clientSecret = AppConfig.getInstance().getPlatformTag();
    public static final String gameChannelKey = AppConfig.getInstance().getVersionCode() + "_" + AppConfig.getInstance().getVersionName();
    public static int versionCode;
    public static String platform = "";
    public static String region = "";
    public static boolean debugEnabled = true;
    public static List<String> whitelist = null;
    public static String language  = "";
    public static String currency = "";
    public static String timezone = "";
    public static String returnUrl = "";
    public static String staticKey = "";
    public static final String regionCode = AppConfig.getInstance().getMacAddress();
    public static String errorMessage = "";
    public static String defaultLocale = "";
    public static String parentChannel = "";
    public static String finalNotice = "";
}

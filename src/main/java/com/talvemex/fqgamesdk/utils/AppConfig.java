/*
 * Builds the channel, ad and ad-flag identifiers, a unit ad id and a debug flag once, on the first
 * getInstance call, and serves them through getters alongside on-demand reads of package version,
 * manifest meta-data and the Wi-Fi MAC address. The identifiers start from string resources; only
 * when all three equal the values checked in loadConfig and the channel asset file exists are they
 * replaced by properties from that asset, then by saved preferences. Package lookups that fail
 * print the stack trace and return an empty string.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Properties;

public class AppConfig {
    private static volatile AppConfig instance;
    /**
     * Set only in loadConfig, which runs once from the private constructor; nothing reassigns
     * these fields afterwards.
     */
    private String channelId;
    private String adId;
    private String adFlag;
    private String unitAdId;
    private String debugFlag;

    private AppConfig() {
        loadConfig();
    }

    private void loadConfig() {
        // 默认值
        channelId = AppUtils.getStringRes(AppUtils.getResourceId("default_channel_id","string"));
        adId = AppUtils.getStringRes(AppUtils.getResourceId("default_ad_id","string"));
        adFlag = AppUtils.getStringRes(AppUtils.getResourceId("default_ad_flag","string"));

        // These two are read from the channel asset whether or not the override block runs; a
        // missing asset or key gives the passed default, so debugFlag falls back to "0".
        unitAdId = readChannelProperty("unitAdId", "");
        debugFlag = readChannelProperty("debug", "0");
        // All four conditions must hold: a resource channel id of "1007" with any other ad id
        // keeps all resource values unchanged.
        if (channelId.equals("1007")
                && adId.equals("14")
                && adFlag.equals("csyxaz_test_0001")
                && hasChannelInfoFile()
        ) {
            // 读取渠道配置文件的参数
            channelId = readChannelProperty(AppUtils.getStringRes(AppUtils.getResourceId("key_channel_id","string")), AppUtils.getStringRes(AppUtils.getResourceId("default_channel_id","string")));
            adId = readChannelProperty(AppUtils.getStringRes(AppUtils.getResourceId("key_ad_id","string")), AppUtils.getStringRes(AppUtils.getResourceId("default_ad_id","string")));
            adFlag = readChannelProperty(AppUtils.getStringRes(AppUtils.getResourceId("key_ad_flag","string")), AppUtils.getStringRes(AppUtils.getResourceId("default_ad_flag","string")));
            // 使用本地保存的参数覆盖
            channelId = PreferenceStore.getInstance().getStringOrDefault("channelId", channelId);
            adId = PreferenceStore.getInstance().getStringOrDefault("adId", adId);
            adFlag = PreferenceStore.getInstance().getStringOrDefault("adFlag", adFlag);
        }
    }

    /**
     * Lists the root of the app's assets and compares each name with the
     * key_channel_info_file_name string resource; a listing failure is printed and counts as no
     * file.
     */
    private boolean hasChannelInfoFile() {
        try {
            String[] files = AppUtils.getContext().getAssets().list("");
            for (String file : files) {
                if (AppUtils.getStringRes(AppUtils.getResourceId("key_channel_info_file_name","string")).equals(file)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public String getUnitAdId() {
        return unitAdId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getVersionCode() {
        String versionCode = "";
        try {
            PackageManager pm = AppUtils.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(AppUtils.getContext().getPackageName(), 0);
            // Concatenating with an empty string turns the int into text, e.g. 37 becomes "37".
            versionCode = "" + pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getSdkVersion() {
         return AppUtils.sdkVersion;
    }

    public String getAdId() {
        return adId;
    }

    public String getAppId() {
        try {
            try {
                PackageManager packageManager = AppUtils.getContext().getPackageManager();
                ApplicationInfo app = packageManager.getApplicationInfo(AppUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
                // The meta-data key is itself read from the app_id string resource; any Throwable,
                // including a missing meta-data bundle, ends in an empty string, while a missing
                // key concatenates to the text "null".
                return "" + app.metaData.getString(AppUtils.getStringRes(AppUtils.getResourceId("app_id","string")));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * Returns null, not an empty string, when there is no connection info, no address, or the
     * placeholder address.
     */
    public String getMacAddress() {
        WifiManager wifiManager = (WifiManager) AppUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = null;

        if (wifiInfo != null && wifiInfo.getMacAddress() != null) {

            String mac = wifiInfo.getMacAddress().trim();

            // 系统返回的占位地址视为无效
            if ("02:00:00:00:00:00".equals(mac)) {
                return macAddress;
            }

            macAddress = wifiInfo.getMacAddress().trim();
        }

        return macAddress;
    }

    public String getScreenOrientation() {
        return getMetaData("FQScreenOrientation");
    }

    public String getBuildType() {
        return getMetaData("FQBuildType");
    }

    public String getVersionName() {
        String versionName = "";
        try {
            PackageManager pm = AppUtils.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(AppUtils.getContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Only NameNotFoundException is caught here, and a key with no value returns null rather than
     * an empty string.
     */
    public String getMetaData(String key) {
        String value = "";
        try {
            PackageManager packageManager = AppUtils.getContext().getPackageManager();
            ApplicationInfo app = packageManager.getApplicationInfo(AppUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            value = app.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getAdFlag() {
        return adFlag;
    }

    /**
     * Opens and parses the whole channel asset on every call just to read one key; a missing file,
     * missing key or empty value all end in default_value.
     */
    private String readChannelProperty(String key, String default_value) {
        String value = "";
        try {
            Properties p = new Properties();
            String channelFileName = AppUtils.getStringRes(AppUtils.getResourceId("key_channel_info_file_name","string"));
            java.io.InputStream is = AppUtils.getContext().getAssets().open(channelFileName);
            p.load(is);// 使用Properties类来加载属性文件
            is.close();
            value = p.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // 其他异常时使用默认值
        } finally {
            // Runs even after an exception, so an IOException or any other Throwable still yields
            // default_value instead of the initial empty string.
            if (TextUtils.isEmpty(value)) {
                value = default_value;
            }
        }
        return value;
    }
}

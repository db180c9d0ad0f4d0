/*
 * Static helpers report screen size, OS release, API level, a URL-encoded model name and a device
 * id. The id is a name-based UUID of the Android ID, or, when that is empty or equals one excluded
 * value, of a '#'-joined string of Build fields. A random UUID is the last resort, and every id is
 * prefixed with '*'.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceInfo {
    /**
     * 获取手机屏幕高度
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) AppUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        // A fresh DisplayMetrics is filled on each call, so nothing is cached between calls.
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取手机屏幕宽度
     */
    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) AppUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取设备id
     */
    public static String getDeviceId() {
        return computeDeviceId();
    }

    /**
     * Name-based UUIDs are deterministic, so the same Android ID or Build string gives the same id
     * on every call; only the random fallback differs each time.
     */
    public static String computeDeviceId() {

        String id = Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String uniqueId = null;
        if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id)) {
            try {
                uniqueId = UUID.nameUUIDFromBytes(id.getBytes("utf8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // 无可用的 android id 时，使用设备构建信息生成
        if (TextUtils.isEmpty(uniqueId)) {
            // Each field is followed by '#', so this string is never empty even when fields are
            // blank.
            String mBuild = Build.BOARD + '#' + Build.BRAND + '#' + Build.DEVICE + '#'
                    + Build.DISPLAY + '#' + Build.HOST + '#' + Build.ID + '#' + Build.MANUFACTURER + '#'
                    + Build.MODEL + '#' + Build.PRODUCT + '#' + Build.TAGS + '#' + Build.TYPE + '#'
                    + Build.USER + '#';

            try {
                uniqueId = UUID.nameUUIDFromBytes(mBuild.getBytes("utf8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
        }
        // Adding the char '*' to a String concatenates, giving "*" followed by the 36-character
        // UUID text.
        return '*' + uniqueId;
    }

    /**
     * 获取操作系统版本
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


    /*
     *获取sdk版本
     */
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /*
     *获取手机型号
     */
    public static String getEncodedModel() {
        String model = "";
        try {
            // Spaces in the model become '+' and other reserved characters become percent escapes;
            // on failure the empty string is returned.
            model = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return model;
    }
}

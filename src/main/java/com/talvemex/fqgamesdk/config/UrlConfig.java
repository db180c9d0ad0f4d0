/*
 * Chooses the server and web page endpoints once, in a static block that runs on first use of the
 * class, based on the AppConfig build type and screen orientation. It then logs the chosen base
 * and web URLs. Most of the web URL templates contain a %s placeholder.
 */
package com.talvemex.fqgamesdk.config;

import com.talvemex.fqgamesdk.utils.AppConfig;
import com.talvemex.fqgamesdk.utils.FqLogger;

public class UrlConfig {
    public static String buildType ;
    public static String baseUrl ;
    public static String webUrl ;
    public static String emailPwdUrl ;

    /**
     * Must stay above the static block, which reads it. Any value other than LANDSCAPE selects the
     * portrait template.
     */
    public static String orientation = AppConfig.getInstance().getScreenOrientation();


    static {
        buildType = AppConfig.getInstance().getBuildType();

        // Switching on a String throws NullPointerException if buildType is null. An unmatched
        // value leaves baseUrl, webUrl and emailPwdUrl all null.
        switch (buildType){
            case "DEBUG_LOCAL":
                baseUrl = "https://sdk.sdkhost.example/";
                webUrl = orientation.equals("LANDSCAPE") ? "http://192.168.0.105:8085/hy/landscape/%s/userinfo.html"
                        : "https://app.sdkvendor.example/hy/portrait/%s/userinfo.html";
                break;
            case "DEBUG_FU":
                baseUrl = "https://devtunnel.example/";
                webUrl = orientation.equals("LANDSCAPE") ? "https://app.sdkvendor.example/float/redpack/landscapeFu/redpack_userinfo.html"
                        : "https://app.sdkvendor.example/float/redpack/portraitFu/redpack_userinfo.html";
                webUrl = orientation.equals("LANDSCAPE") ? "http://192.168.0.105:8085/hy/landscape/%s/redpack_userinfo.html"
                        : "https://app.sdkvendor.example/hy/portrait/%s/userinfo.html";
                break;
            case "DEBUG_TEST":
                baseUrl = "https://ta.sdkvendor.example/";
                webUrl = orientation.equals("LANDSCAPE") ? "https://app.sdkvendor.example/float/redpack/landscapeTest/redpack_userinfo.html"
                        : "https://app.sdkvendor.example/float/redpack/portraitTest/redpack_userinfo.html";
                break;
            case "RELEASE":
                baseUrl = "https://sdk.sdkhost.example/";
                webUrl = orientation.equals("LANDSCAPE") ? baseUrl + "float/landscape/%s/userinfo4.html"
                        : baseUrl + "float/portrait/%s/userinfo.html";
                // Only the RELEASE branch sets emailPwdUrl; every other build type leaves it null.
                emailPwdUrl = baseUrl + "float/landscape/%s/emailPwd.html";
                break;
        }
        FqLogger.logInfo("FQSDK_LOG", "BASE_URL:" + baseUrl);
        FqLogger.logInfo("FQSDK_LOG", "WEB_URL:" + webUrl);
    }

}

/*
 * Fetches the Play install referrer once per install and applies its key=value parameters to the
 * SDK config and preferences. connect first checks a stored "Install" flag. If the flag is set, it
 * reports completion at once. If not, it opens an InstallReferrerClient and, on success, reads and
 * parses the referrer. Every path that ends a connection attempt goes through finish, which stores
 * the result flag before calling the caller's callback. Because a failure stores false, a later
 * connect tries again, while a success is never fetched twice. parseReferrer can also be called on
 * its own and can start a separate diagnostic fetch when the referrer contains "test".
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.talvemex.fqgamesdk.config.SdkConfig;

public class InstallReferrerHelper {

    /**
     * Created lazily by getInstance and shared, so context, client and callback are overwritten by
     * each connect call.
     */
    private static InstallReferrerHelper instance;
    private Context context;
    private InstallReferrerClient referrerClient;
    private InstallCallback callback;

    public interface InstallCallback {
        void onComplete();
    }

    public static InstallReferrerHelper getInstance() {
        if (instance == null) {
            instance = new InstallReferrerHelper();
        }
        return instance;
    }

    /**
     * callback must be non-null, because finish calls it on every path, including the early return
     * below.
     */
    public void connect(Context context, InstallCallback callback) {
        this.context = context;
        this.callback = callback;
        // A stored true means a previous run already read the referrer, so no connection is opened
        // and the callback fires right away.
        boolean complete = PreferenceStore.getInstance().getBooleanOrDefault("Install", false);
        if (complete) {
            finish(true);
            return;
        }
        referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        FqLogger.logDebug("FQSDK_install", "Connection established ");
                        // Connection established.
                        readInstallReferrer();
                        // finish runs after readInstallReferrer, so the parsed values are stored
                        // before the callback can read them; the connection is closed afterwards.
                        finish(true);
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        FqLogger.logDebug("FQSDK_install", "API not available on the current Play Store app");
                        // Storing false on these failures leaves the flag unset for success, so
                        // the next connect call tries the referrer service again.
                        finish(false);
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        FqLogger.logDebug("FQSDK_install", "Connection couldn't be established ");
                        finish(false);
                        referrerClient.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                FqLogger.logDebug("FQSDK_install", "onInstallReferrerServiceDisconnected");
                // A disconnect is reported as a failure and the callback is called, but the
                // connection is not ended here.
                finish(false);
            }
        });
    }

    private void readInstallReferrer() {
        FqLogger.logDebug("FQSDK_install", "setInfo ");
        try {
            // getInstallReferrer goes through the client's service connection, so it can throw
            // RemoteException. In that case nothing is parsed or stored, but connect still calls
            // finish(true) afterwards.
            ReferrerDetails response = referrerClient.getInstallReferrer();
            String referrerUrl = response.getInstallReferrer();
            // 推荐来源客户端的时间戳（以秒为单位）
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            // 应用首次安装到设备的时间戳（以秒为单位）
            long appInstallTime = response.getInstallBeginTimestampSeconds();

            FqLogger.logDebug("FQSDK_install", "version: " + response.getInstallVersion());
            FqLogger.logDebug("FQSDK_install", "referrerUrl: " + referrerUrl);
            FqLogger.logDebug("FQSDK_install", "referrerClickTime: " + referrerClickTime);
            FqLogger.logDebug("FQSDK_install", "appInstallTime: " + appInstallTime);

            // Parsing happens before the raw URL is stored, so a "test" parameter makes
            // testReferrer log the URL that was stored earlier, not this one.
            parseReferrer(context, referrerUrl);
            PreferenceStore.getInstance().putString("referrerUrl", referrerUrl);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void finish(boolean isOk) {
        // The flag is written before the callback, so code run from the callback sees the updated
        // state.
        PreferenceStore.getInstance().putBoolean("Install", isOk);
        callback.onComplete();
    }

    public static void parseReferrer(Context context, String referrerUrl) {
        if (DateTimeUtils.isBlankText(referrerUrl)) {
            return;
        }
        // Example: "adFlag=a1&channelId=7&test" sets adFlag and channelId in both preferences and
        // SdkConfig. The bare "test" part then starts testReferrer.
        String[] result = referrerUrl.split("&");

        for (String param : result) {
            // String.split drops trailing empty strings, so "adId=" gives a one-element array and
            // is skipped. A value that itself holds "=" is cut at that sign, so "shareInfo=a=b"
            // stores "a".
            String[] params = param.split("=");
            if (params.length > 1) {
                FqLogger.logError("FQSDK_install",
                        "Referrer  ---  " + params[0] + ":" + params[1]);
            }
            // This check comes before the length check, so "test" triggers the diagnostic fetch
            // with or without a value.
            if (params[0].equals("test")) {
                testReferrer(context);
            }
            if (params.length < 2) {
                continue;
            }
            // Each key is checked separately, so if a key repeats, the last value wins in both the
            // preference and the config field.
            if (params[0].equals("adFlag")) {
                PreferenceStore.getInstance().putString("adFlag", params[1]);
                SdkConfig.adFlag = params[1];
            }
            if (params[0].equals("adId")) {
                PreferenceStore.getInstance().putString("adId", params[1]);
                SdkConfig.adId = params[1];
            }
            if (params[0].equals("channelId")) {
                PreferenceStore.getInstance().putString("channelId", params[1]);
                SdkConfig.channelId = params[1];
            }
            if (params[0].equals("logLevel")) {
                // The log level is saved under "show_log_level" and also applied to FqLogger at
                // once.
                PreferenceStore.getInstance().putString("show_log_level", params[1]);
                FqLogger.setLogLevel(params[1]);
            }
            if (params[0].equals("shareInfo")) {
                // shareInfo only updates the in-memory config; unlike the other keys, it is not
                // written to preferences.
                SdkConfig.shareInfo = params[1];
            }
        }
    }

 /**
  * Opens a second, separate client and only logs what it receives. It never parses, stores or
  * touches the "Install" flag or the shared callback.
  */
 private static void testReferrer(Context context) {
     FqLogger.logDebug("FQSDK_install",
             "----------------------- appInstall test --------------------------");
     FqLogger.logDebug("FQSDK_install", "当前referrerUrl: "
             + PreferenceStore.getInstance().getStringOrDefault("referrerUrl", ""));
     final InstallReferrerClient testClient = InstallReferrerClient.newBuilder(context).build();
        InstallReferrerStateListener listener = new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        FqLogger.logDebug("FQSDK_install", "Connection established ");
                        // Connection established.
                        try {
                            ReferrerDetails response = testClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            // 推荐来源客户端的时间戳（以秒为单位）
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            // 应用首次安装到设备的时间戳（以秒为单位）
                            long appInstallTime = response.getInstallBeginTimestampSeconds();

                            FqLogger.logDebug("FQSDK_install", "version: " + response.getInstallVersion());
                            FqLogger.logDebug("FQSDK_install", "referrerUrl: " + referrerUrl);
                            FqLogger.logDebug("FQSDK_install", "referrerClickTime: " + referrerClickTime);
                            FqLogger.logDebug("FQSDK_install", "appInstallTime: " + appInstallTime);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        FqLogger.logDebug("FQSDK_install", "API not available on the current Play Store app");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        FqLogger.logDebug("FQSDK_install", "Connection couldn't be established ");
                        break;
                }
                // Runs after every response code, so the diagnostic client is always closed once
                // setup reports back.
                testClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                FqLogger.logDebug("FQSDK_install", "onInstallReferrerServiceDisconnected");
            }
        };
     testClient.startConnection(listener);
    }
}

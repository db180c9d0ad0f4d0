/*
 * Gates prefixed Android log output by one static level: each method writes only when the level is
 * at or below its own threshold.
 */
package com.talvemex.fqgamesdk.utils;

import android.util.Log;

public class FqLogger {
    /**
     * A level of 6, the value of Log.ERROR passed here as the second argument, passes none of the
     * thresholds below; error output needs 5 or less and debug output 2 or less.
     */
    private static int logLevel = ConvertUtils.toInt(PreferenceStore.getInstance().getString("show_log_level"), Log.ERROR);
    private static final String LOG_TAG_PREFIX = "---FQ_LOG---";

    public static void logError(String tag, String msg) {
        if (logLevel <= 5) Log.e(LOG_TAG_PREFIX + tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (logLevel <= 2) Log.d(LOG_TAG_PREFIX + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (logLevel <= 3) Log.i(LOG_TAG_PREFIX + tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (logLevel <= 4) Log.w(LOG_TAG_PREFIX + tag, msg);
    }

    public static void logInfoMessage(String message) {
        if (logLevel <= 3) logInfo("", message);
    }

    public static void logErrorMessage(String message) {
        if (logLevel <= 5) logError("", message);
    }

    public static void setLogLevel(String value) {
        logLevel = ConvertUtils.toInt(value, Log.ERROR);
    }
}

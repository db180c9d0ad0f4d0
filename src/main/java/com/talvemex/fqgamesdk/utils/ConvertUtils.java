/*
 * Parses text into an int, falling back to a given default.
 */
package com.talvemex.fqgamesdk.utils;

public class ConvertUtils {
    //无法解析（空、null、非数字）时返回默认值
    public static int toInt(String value, int defaultValue) {
        try {
            // Trim lets " 42 " give 42; a null value throws here and also gives the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

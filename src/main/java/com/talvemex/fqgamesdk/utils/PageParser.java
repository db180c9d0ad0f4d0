/*
 * Wraps ConvertUtils.toInt with a default of 1, so " 3 " gives 3, and "abc" or null gives 1.
 */
package com.talvemex.fqgamesdk.utils;

public class PageParser {
    //app://showPage-N 中的 N，无法解析时显示第 1 页
    public static int parsePage(String page) {
        return ConvertUtils.toInt(page, 1);
    }
}

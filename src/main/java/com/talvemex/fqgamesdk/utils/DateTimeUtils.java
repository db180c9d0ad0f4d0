package com.talvemex.fqgamesdk.utils;

import java.text.DecimalFormat;

@SuppressWarnings("WeakerAccess")
public class DateTimeUtils {

	@SuppressWarnings("unused")
	private static final DecimalFormat decimalFormat = new DecimalFormat("#.0000");

	private static String[] DATE_PATTERNS;

	static {
		DATE_PATTERNS = new String[]{
				"yyyy-MM-dd HH:mm:ss",
				"yyyy年MM月dd日HH时mm分ss秒",
				"yyyy-MM-dd",
				"HH:mm:ss",
		};
	}

	private static final String[] WEEK_DAY_NAMES = new String[]{
			"日", "一", "二", "三", "四", "五", "六", "七",
	};

	/**
	 * 判断字符串是否为空字符串
	 *
	 * @param text 目标字符串
	 * @return {@code true} 若字符串是空字符串，否则{@code false}
	 */
	public static boolean isNullOrBlank(String text) {
		// trim() strips every char up to U+0020, so tabs and newlines count as blank, but
		// non-ASCII spaces such as U+3000 do not.
		return text == null || text.trim().equals("");
	}

	/**
	 * 判断字符串是否为空字符串
	 *
	 * @param text 目标字符串
	 * @return {@code true} 若字符串是空字符串，否则{@code false}
	 */
	public static boolean isBlankText(String text) {
		return isNullOrBlank(text);
	}

}

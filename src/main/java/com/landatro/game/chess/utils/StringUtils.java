package com.landatro.game.chess.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * The literal text "null" also counts as empty, matching what replaceNull produces.
	 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str) || "null".equals(str);
	}

	/**
	 * 把字符串转换为int
	 * 
	 * @param obj
	 * @return 如果转换出现异常返回0
	 */
	public static int toInt(String obj) {
		return toInt(obj, 0);
	}

	/**
	 * 把字符串转换为int
	 * 
	 * @param obj
	 * @param defvalue 缺省值
	 * @return 如果为空或转换出现异常返回缺省值
	 */
	public static int toInt(String obj, int defvalue) {
		int value = 0;
		try {
			if (isEmpty(obj)) {
				return defvalue;
			}
			// Surrounding spaces or out-of-range text such as "2147483648" make parseInt throw,
			// which yields defvalue.
			value = Integer.parseInt(obj);
		} catch (Exception e) {
			e.printStackTrace();
			value = defvalue;
		}
		return value;
	}

	/**
	 * 把字符串转换为long
	 * 
	 * @param obj
	 * @return 如果转换出现异常返回0
	 */
	public static long toLong(String obj) {
		return toLong(obj, 0);
	}

	/**
	 * 把字符串转换为long
	 * 
	 * @param obj
	 * @param defvalue 缺省值
	 * @return 如果为空或转换出现异常返回缺省值
	 */
	public static long toLong(String obj, int defvalue) {
		long value = 0;
		try {
			if (isEmpty(obj)) {
				return defvalue;
			}
			value = Long.parseLong(obj);
		} catch (Exception e) {
			e.printStackTrace();
			value = defvalue;
		}
		return value;
	}

	/**
	 * 把字符串转换为float
	 * 
	 * @param obj
	 * @return 如果转换出现异常返回0
	 */
	public static float toFloat(String obj) {
		return toFloat(obj, 0);
	}

	/**
	 * 把字符串转换为float
	 * 
	 * @param obj
	 * @param defvalue 缺省值
	 * @return 如果为空或转换出现异常返回缺省值
	 */
	public static float toFloat(String obj, float defvalue) {
		float value = 0F;
		try {
			if (isEmpty(obj)) {
				return defvalue;
			}
			value = Float.parseFloat(obj);
		} catch (Exception e) {
			e.printStackTrace();
			value = defvalue;
		}
		return value;
	}

	/**
	 * 字符串为空时返回"null"字符串
	 * 
	 * @param origion
	 * @return
	 */
	public static String replaceNull(String origion) {
		return TextUtils.isEmpty(origion) ? "null" : origion;
	}

	/**
	 * Picks the joiner from the query already in url. "a?x=1" plus "y=2" gives "a?x=1&y=2", "a?"
	 * gives "a?y=2", and "a" gives "a?y=2". Params are appended as given, with no encoding.
	 */
	public static String assembleUrlAndParams(String url, String params) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		if (TextUtils.isEmpty(params)) {
			return url;
		}

		if (url.contains("?")) {
			if (url.endsWith("?")) {
				url += params;
			} else {
				url += "&" + params;
			}
		} else {
			url += "?" + params;
		}
		return url;
	}

	//验证手机号
	public static boolean isPhone(String phone) {
		// Matches exactly 11 digits starting with 1. A null phone throws NullPointerException.
		String num = "^(1)\\d{10}$";
		return Pattern.compile(num).matcher(phone).matches();
	}

}

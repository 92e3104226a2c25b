/*
 * Checks for blank strings and for an 11-digit mobile number.
 */
package com.calvatro.base.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * A 1 followed by exactly ten digits: eleven digits starting with 1 match, while ten or twelve
	 * digits do not.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(String str) {
		// Whitespace-only text counts as empty, as does null.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否为11位手机号
	 */
	public static boolean isPhoneNumber(String str) {
		// Surrounding spaces are trimmed before matching; null returns false.
		return str != null && PHONE.matcher(str.trim()).matches();
	}
}

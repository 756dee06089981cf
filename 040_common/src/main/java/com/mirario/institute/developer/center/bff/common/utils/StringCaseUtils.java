/*
 * Name format checks.
 */
package com.mirario.institute.developer.center.bff.common.utils;

import java.util.regex.Pattern;

/**
 * 命名格式校验
 */
public class StringCaseUtils {

	private static final Pattern LOWER_CAMEL_CASE = Pattern.compile("^[a-z][a-zA-Z0-9]*$");

	private StringCaseUtils() {
	}

	/** 小驼峰：小写字母开头，只含字母与数字 */
	public static boolean isLowerCamelCase(String value) {
		// For example, "svcAbc1" matches. "Not-Camel" and the empty string do not, and null
		// returns false.
		return value != null && LOWER_CAMEL_CASE.matcher(value).matches();
	}
}

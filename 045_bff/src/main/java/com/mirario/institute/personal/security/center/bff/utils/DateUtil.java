/*
 * Converts between Date and text in two fixed patterns, a short date-only one and a long one with
 * time. Every call builds its own SimpleDateFormat instance, so no formatter is shared across
 * calls.
 */
package com.mirario.institute.personal.security.center.bff.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与文本互转：短格式 yyyy-MM-dd，长格式 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

	public static final String SHORT_PATTERN = "yyyy-MM-dd";

	public static final String LONG_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private DateUtil() {
	}

	public static String getShortDateStr(Date date) {
		return new SimpleDateFormat(SHORT_PATTERN).format(date);
	}

	/** 当前时间（长格式） */
	public static String getLongDateStr() {
		return new SimpleDateFormat(LONG_PATTERN).format(new Date());
	}

	/** 长格式或短格式的文本转为日期；无法解析时为 null */
	public static Date getDateByStr(String str) {
		if (str == null) {
			return null;
		}
		// Picks the pattern by comparing the trimmed length with the short pattern's 10
		// characters: a 10-character date uses the short pattern, and a 19-character date with
		// time goes to the long one.
		return getDateFromString(str, str.trim().length() > SHORT_PATTERN.length() ? LONG_PATTERN : SHORT_PATTERN);
	}

	/** 按格式解析；无法解析时为 null */
	public static Date getDateFromString(String str, String pattern) {
		if (str == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}

}

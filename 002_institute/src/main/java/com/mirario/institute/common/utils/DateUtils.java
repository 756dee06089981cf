/*
 * Formats and parses dates with a new SimpleDateFormat on each call, in the default time zone, and
 * lists the days of a range.
 */
package com.mirario.institute.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

	public static final String DATE_FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";

	private DateUtils() {
	}

	public static Date now() {
		return new Date();
	}

	/**
	 * 按格式解析，无法解析时返回null
	 */
	public static Date parseDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
		// instead of giving null; only text that doesn't fit the pattern gives null.
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 取文本的日期部分（yyyy-MM-dd）
	 */
	public static Date getDateByStr(String text) {
		// Text shorter than ten characters gives null; anything after the first ten, such as a
		// time part, is dropped.
		if (text == null || text.length() < 10) {
			return null;
		}
		return parseDate(text.substring(0, 10), "yyyy-MM-dd");
	}

	/**
	 * 起止日期之间（含两端）的每一天，格式 yyyy-MM-dd
	 */
	public static List<String> findDates(Date begin, Date end) {
		List<String> dates = new ArrayList<>();
		if (begin == null || end == null) {
			return dates;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(begin);
		// Stepping keeps begin's time of day, so if end's time on the last day is earlier than
		// begin's, that last day is left out.
		while (!calendar.getTime().after(end)) {
			dates.add(formatDate(calendar.getTime(), "yyyy-MM-dd"));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

}

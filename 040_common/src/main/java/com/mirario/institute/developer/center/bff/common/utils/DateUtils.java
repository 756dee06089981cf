/*
 * Date helpers built on Calendar and SimpleDateFormat. They use the JVM's default time zone and
 * locale.
 */
package com.mirario.institute.developer.center.bff.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：按天加减与格式化
 */
public class DateUtils {

	public static final String DATE_FORMAT_DATEONLY = "yyyy-MM-dd";

	private DateUtils() {
	}

	/**
	 * Calendar carries the change across month and year boundaries, and a negative days value
	 * moves backwards.
	 */
	public static Date addDay(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	public static String formatDate(Date date, String pattern) {
		// Builds a new SimpleDateFormat on each call, so no formatter instance, which is not
		// thread-safe, is shared between threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getShortDateStr(Date date) {
		return formatDate(date, DATE_FORMAT_DATEONLY);
	}

	public static String getShortDateStr() {
		return getShortDateStr(new Date());
	}

	/**
	 * Same as getShortDateStr(): the current date as yyyy-MM-dd.
	 */
	public static String today() {
		return getShortDateStr();
	}
}

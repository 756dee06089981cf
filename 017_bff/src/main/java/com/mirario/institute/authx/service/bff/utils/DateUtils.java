package com.mirario.institute.authx.service.bff.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as text.
 */
public class DateUtils {

	private DateUtils() {
	}

	public static String formatDate(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * The date and time as yyyy-MM-dd HH:mm:ss.
	 */
	public static String getSysDateTimeString(Date date) {
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}
}

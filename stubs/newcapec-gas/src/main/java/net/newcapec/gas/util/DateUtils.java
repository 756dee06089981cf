package net.newcapec.gas.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for net.newcapec.gas.util.DateUtils (not served by any registry): formats a date.
 */
public final class DateUtils {

	private DateUtils() {
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}

/*
 * Masks phone numbers and e-mail local parts for display, and returns the input unchanged when it
 * is blank, too short or has no name before '@'.
 */
package com.mirario.institute.cas.site.common.util;

import org.apache.commons.lang3.StringUtils;

/**
 * Masks phone numbers and e-mail addresses for display.
 */
public final class EncodeUtils {

	private EncodeUtils() {
	}

	/** "13812345678" becomes "138****5678". */
	public static String encodeMobile(String mobile) {
		if (StringUtils.isBlank(mobile) || mobile.length() < 7) {
			return mobile;
		}
		// Keeps the first 3 and last 4 characters and stars the rest: 11 characters give 4 stars,
		// 7 give none.
		return mobile.substring(0, 3) + StringUtils.repeat('*', mobile.length() - 7) + mobile.substring(mobile.length() - 4);
	}

	/** "alice@example.org" becomes "a***e@example.org". */
	public static String encodeEmailAddress(String emailAddress) {
		if (StringUtils.isBlank(emailAddress) || emailAddress.indexOf('@') < 1) {
			return emailAddress;
		}
		int at = emailAddress.indexOf('@');
		String name = emailAddress.substring(0, at);
		String masked = name.length() <= 2 ? name.charAt(0) + "*" : name.charAt(0) + "***" + name.charAt(name.length() - 1);
		return masked + emailAddress.substring(at);
	}

}

/*
 * Turns a User-Agent string into display text for the OS, the browser and a device class, using
 * the bitwalker UserAgent parser. Each method parses the string again, so the methods share no
 * state and can be called in any order.
 */
package com.mirario.institute.admin.center.common.utils;

import nl.bitwalker.useragentutils.Browser;
import nl.bitwalker.useragentutils.DeviceType;
import nl.bitwalker.useragentutils.OperatingSystem;
import nl.bitwalker.useragentutils.UserAgent;
import nl.bitwalker.useragentutils.Version;

/**
 * Browser, operating system and machine type of a User-Agent header.
 */
public class UserAgentUtils {

	/**
	 * Gives "Unknown OS" only when the parser returns no operating system.
	 */
	public static String getOs(String ua) {
		OperatingSystem os = UserAgent.parseUserAgentString(ua).getOperatingSystem();
		return os != null ? os.toString() : "Unknown OS";
	}

	/** "name/version". */
	public static String getBrowser(String ua) {
		UserAgent userAgent = UserAgent.parseUserAgentString(ua);
		Browser browser = userAgent.getBrowser();
		Version version = userAgent.getBrowserVersion();
		// Each half has its own fallback, so a known browser with no version still yields
		// "name/Unknown Browser Version".
		return (browser != null ? browser.getName() : "Unknown Browser") + "/"
				+ (version != null ? version.getVersion() : "Unknown Browser Version");
	}

	/** PC, PAD, PHONE or UNKNOWN. */
	public static String getMachineType(String ua) {
		OperatingSystem os = UserAgent.parseUserAgentString(ua).getOperatingSystem();
		DeviceType deviceType = os != null ? os.getDeviceType() : null;
		// With no operating system, deviceType stays null and no branch matches, so the result is
		// UNKNOWN; any other device type also gives UNKNOWN.
		if (deviceType == DeviceType.COMPUTER) {
			return "PC";
		} else if (deviceType == DeviceType.TABLET) {
			return "PAD";
		} else if (deviceType == DeviceType.MOBILE) {
			return "PHONE";
		}
		return "UNKNOWN";
	}

}

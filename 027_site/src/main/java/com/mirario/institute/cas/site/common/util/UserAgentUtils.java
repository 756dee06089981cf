package com.mirario.institute.cas.site.common.util;

/**
 * Tells which app a request comes from by its User-Agent.
 */
public final class UserAgentUtils {

	private UserAgentUtils() {
	}

	private static boolean contains(String userAgent, String mark) {
		return userAgent != null && userAgent.toLowerCase().contains(mark.toLowerCase());
	}

	/** The institution's own mobile app. */
	public static boolean isSuperApp(String userAgent) {
		return contains(userAgent, "SuperApp");
	}

	/** A WeChat mini program. */
	public static boolean isWxamp(String userAgent) {
		return contains(userAgent, "miniProgram");
	}

	/** WeChat (but not Work WeChat). */
	public static boolean isWechatClient(String userAgent) {
		return contains(userAgent, "MicroMessenger") && !isWorkweixin(userAgent);
	}

	/** Work WeChat. */
	public static boolean isWorkweixin(String userAgent) {
		return contains(userAgent, "wxwork");
	}

	public static boolean isDingtalk(String userAgent) {
		return contains(userAgent, "DingTalk");
	}

}

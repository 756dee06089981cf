package com.mirario.institute.cas.site.common.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads the browser fingerprint and the "trust this device" choice the login page sends.
 */
public final class HttpRequestUtil {

	private HttpRequestUtil() {
	}

	/** The fingerprint visitor id: request parameter or cookie "fpVisitorId", else null. */
	public static String getHttpServletRequestFPVisitorId(HttpServletRequest request) {
		if (request == null) {
			return null;
		}
		String fpVisitorId = request.getParameter("fpVisitorId");
		if (StringUtils.isBlank(fpVisitorId) && request.getCookies() != null) {
			for (Cookie cookie : request.getCookies()) {
				if ("fpVisitorId".equals(cookie.getName())) {
					fpVisitorId = cookie.getValue();
				}
			}
		}
		return StringUtils.isBlank(fpVisitorId) ? null : fpVisitorId;
	}

	/** Whether the user chose to trust this device (request parameter "trustAgent"), else null. */
	public static Boolean getHttpServletRequestTrustAgent(HttpServletRequest request) {
		if (request == null || StringUtils.isBlank(request.getParameter("trustAgent"))) {
			return null;
		}
		return Boolean.valueOf(request.getParameter("trustAgent"));
	}

}

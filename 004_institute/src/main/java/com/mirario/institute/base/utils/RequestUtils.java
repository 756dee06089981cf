package com.mirario.institute.base.utils;

import javax.servlet.http.HttpServletRequest;

public class RequestUtils {

	/** The request URL with its query string, if any. */
	public static String getUrl(HttpServletRequest request) {
		String query = request.getQueryString();
		return request.getRequestURL() + (query == null ? "" : "?" + query);
	}

	/** The client's address: the first X-Forwarded-For entry, else the peer address. */
	public static String getRemoteHost(HttpServletRequest request) {
		String forwardedFor = request.getHeader("X-Forwarded-For");
		if (forwardedFor != null && !forwardedFor.trim().isEmpty()) {
			return forwardedFor.split(",")[0].trim();
		}
		return request.getRemoteAddr();
	}

	public static String getUserAgent(HttpServletRequest request) {
		return request.getHeader("User-Agent");
	}

}

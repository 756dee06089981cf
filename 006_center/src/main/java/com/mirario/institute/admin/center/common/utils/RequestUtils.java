package com.mirario.institute.admin.center.common.utils;

import javax.servlet.http.HttpServletRequest;

public class RequestUtils {

	/** The request URL with its query string, if any. */
	public static String getUrl(HttpServletRequest request) {
		String query = request.getQueryString();
		return request.getRequestURL() + (query == null ? "" : "?" + query);
	}

}

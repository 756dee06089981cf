package com.mirario.institute.authx.service.bff.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * What a request says about itself.
 */
public class RequestUtils {

	private RequestUtils() {
	}

	/**
	 * The request's address with its query string, if any.
	 */
	public static String getUrl(HttpServletRequest request) {
		String query = request.getQueryString();
		return request.getRequestURL() + (query == null ? "" : "?" + query);
	}
}

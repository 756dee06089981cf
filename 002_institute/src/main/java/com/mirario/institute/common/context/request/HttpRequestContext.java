package com.mirario.institute.common.context.request;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The HTTP request the current thread serves.
 */
public class HttpRequestContext {

	private HttpRequestContext() {

	}

	/**
	 * The caller's address, or "unknow.ip" outside a request.
	 */
	public static String getClientIp() {
		if (!(RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes)) {
			return "unknow.ip";
		}
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
		return request.getRemoteAddr();
	}

}

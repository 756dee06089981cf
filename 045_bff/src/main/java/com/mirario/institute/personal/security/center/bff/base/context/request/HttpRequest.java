/*
 * Serializable bean holding the client IP of the current HTTP request, exposed through a plain
 * getter and setter.
 */
package com.mirario.institute.personal.security.center.bff.base.context.request;

import java.io.Serializable;

/**
 * 当前 HTTP 请求的信息
 */
public class HttpRequest implements Serializable {

	private static final long serialVersionUID = 3071558812963377950L;

	private String clientIp;

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

}

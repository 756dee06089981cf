/*
 * Exception for an error response from poa-sa: status and reason go to BaseException, and the raw
 * response body is kept as text. Unlike the gateway variant, it keeps no headers.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.exception;

import com.mirario.institute.developer.center.bff.common.exception.BaseException;

/**
 * poa-sa 返回错误时的异常：状态码、原因与响应体
 */
public class FeighErrorDecodeException extends BaseException {

	private static final long serialVersionUID = 6918231702538124617L;

	private final String response;

	public FeighErrorDecodeException(int status, String reason, String response) {
		super(status, reason);
		this.response = response;
	}

	public String getResponse() {
		return response;
	}
}

/*
 * Exception for an error response from the POA gateway: the status code and reason go to
 * BaseException, while the response headers (one name to many values) and the raw body text are
 * kept as given so callers can inspect them.
 */
package com.mirario.institute.developer.center.bff.remote.poa.gateway.exception;

import com.mirario.institute.developer.center.bff.common.exception.BaseException;
import java.util.Collection;
import java.util.Map;

/**
 * POA 网关返回错误时的异常：状态码、响应头、原因与响应体
 */
public class PoaFeighErrorDecodeException extends BaseException {

	private static final long serialVersionUID = -2381596472233520436L;

	private final Map<String, Collection<String>> headers;

	private final String response;

	public PoaFeighErrorDecodeException(int status, Map<String, Collection<String>> headers, String reason, String response) {
		super(status, reason);
		this.headers = headers;
		this.response = response;
	}

	public Map<String, Collection<String>> getHeaders() {
		return headers;
	}

	public String getResponse() {
		return response;
	}
}

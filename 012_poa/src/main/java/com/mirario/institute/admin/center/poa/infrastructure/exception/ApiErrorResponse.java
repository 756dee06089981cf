/*
 * Carries an error code and message as an immutable response body. The private constructor leaves
 * the of factory as the only way to build one, and the two getters satisfy IApiResponse.
 */
package com.mirario.institute.admin.center.poa.infrastructure.exception;

import com.mirario.institute.admin.center.poa.infrastructure.vo.response.IApiResponse;

/**
 * The body of an error answer: the error code and the message.
 */
public class ApiErrorResponse implements IApiResponse {
	private static final long serialVersionUID = 1L;

	private final int code;

	private final String message;

	private ApiErrorResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public static ApiErrorResponse of(int code, String message) {
		return new ApiErrorResponse(code, message);
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}
}

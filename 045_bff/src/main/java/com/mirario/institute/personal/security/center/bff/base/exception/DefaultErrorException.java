/*
 * Unchecked exception that carries an int code next to its message. The code is fixed at
 * construction and read through getCode.
 */
package com.mirario.institute.personal.security.center.bff.base.exception;

/**
 * 业务异常：错误码（HTTP 状态码）及错误信息（消息键）
 */
public class DefaultErrorException extends RuntimeException {

	private static final long serialVersionUID = 4021948173926130471L;

	private final int code;

	public DefaultErrorException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}

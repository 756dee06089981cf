/*
 * A runtime exception that carries an int code beside its message.
 */
package com.mirario.institute.authx.service.bff.base.exception;

/**
 * An error with a code, for the caller to report.
 *
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 2278568118369300446L;

	public static final int DEFAULT_CODE = -1;

	protected final int code;

	/**
	 * Gives code -1 and no message.
	 */
	public BaseException() {
		this.code = DEFAULT_CODE;
	}

	public BaseException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Formats the message first; newInstance(404, "no %s", "role") gives code 404 and message "no
	 * role".
	 */
	public static BaseException newInstance(int code, String msgFormat, Object... args) {
		return new BaseException(code, String.format(msgFormat, args));
	}
}

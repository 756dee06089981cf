/*
 * Unchecked exception that carries an integer code next to its message; -1 is used when no code is
 * given.
 */
package com.mirario.institute.admin.center.common.exception;

/**
 * 业务异常，带错误码
 */
public class BaseException extends RuntimeException {
	private static final long serialVersionUID = 2278568118369300446L;

	public static final int DEFAULT_CODE = -1;

	protected final int code;

	public BaseException(int code, String msgFormat, Object... args) {
		// The message is built with String.format, so a literal % in msgFormat must be written %%
		// or the format call throws.
		super(String.format(msgFormat, args));
		this.code = code;
	}

	public BaseException() {
		this.code = DEFAULT_CODE;
	}

	public int getCode() {
		return this.code;
	}

	public static BaseException newInstance(String msgFormat, Object... args) {
		return new BaseException(DEFAULT_CODE, msgFormat, args);
	}
}

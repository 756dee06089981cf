package com.mirario.institute.cas.common.exception;

/**
 * Runtime exception that carries a numeric code as well as a message.
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = -4021733318473557962L;

	public static final int DEFAULT_CODE = -1;

	protected int code = DEFAULT_CODE;

	public BaseException() {
		super();
	}

	public BaseException(int code, String msgFormat, Object... args) {
		super(String.format(msgFormat == null ? "" : msgFormat, args));
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * A new exception with the formatted message and the default code.
	 */
	public BaseException newInstance(String msgFormat, Object... args) {
		return new BaseException(DEFAULT_CODE, msgFormat, args);
	}
}

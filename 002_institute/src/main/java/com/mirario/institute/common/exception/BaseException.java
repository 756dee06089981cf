/*
 * An unchecked exception carrying an integer code next to its message; callers build it directly
 * or through newInstance, which formats the message only when arguments are given.
 */
package com.mirario.institute.common.exception;

/**
 * 业务异常基类：错误码与消息（国际化键或格式化后的文本）
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 2278568118369300446L;

	public static final int DEFAULT_CODE = -1;

	protected final int code;

	/**
	 * This form leaves the message null and the code at -1.
	 */
	public BaseException() {
		this.code = DEFAULT_CODE;
	}

	public BaseException(String message) {
		this(DEFAULT_CODE, message);
	}

	public BaseException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * 以消息键（有参数时按 String.format 填入）新建异常
	 */
	public static BaseException newInstance(String msgFormat, Object... args) {
		return newInstance(DEFAULT_CODE, msgFormat, args);
	}

	public static BaseException newInstance(int code, String msgFormat, Object... args) {
		// With no arguments the text is used unchanged, so a message containing % never passes
		// through String.format and can't make it throw.
		return new BaseException(code, args == null || args.length == 0 ? msgFormat : String.format(msgFormat, args));
	}

}

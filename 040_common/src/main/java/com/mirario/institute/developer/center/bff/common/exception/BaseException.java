/*
 * Runtime exception carrying an integer code and a formatted message, which GlobalExceptionHandler
 * reads to build error responses. The code stays DEFAULT_CODE (-1) unless the code-taking
 * constructor is used. The constants pair HTTP-style codes with default messages.
 */
package com.mirario.institute.developer.center.bff.common.exception;

import org.apache.commons.lang3.StringUtils;

public class BaseException extends RuntimeException{
    private static final long serialVersionUID = 2278568118369300446L;

    public static final int DEFAULT_CODE = -1;
    public static final int BAD_REQUEST_CODE = 400;
    public static final String BAD_REQUEST_MESSAGE = "Bad request";
    public static final int UNAUTHORIZED_REQUEST_CODE = 401;
    public static final String UNAUTHORIZED_REQUEST_MESSAGE = "Unauthorized";
    public static final int DUPLICATED_CODE = 409;
    public static final String DUPLICATED_MESSAGE = "This object has been existed";
    public static final int NOT_FOUND = 404;
    public static final String NOT_FOUND_MESSAGE = "can not find this object";
    public static final int RETRY_WITH = 449;
    public static final String RETRY_WITH_MESSAGE = "entity has been used";

    protected String msg;
    protected int code = DEFAULT_CODE;

    /**
     * A null or empty format becomes "" so String.format can run; a specifier without a matching
     * argument throws. For example, (404, "app %s", "x") gives "app x" both as getMessage() and as
     * msg.
     */
    public BaseException(int code, String msgFormat, Object... args) {
        super(String.format(StringUtils.isNotEmpty(msgFormat) ? msgFormat : "", args));
        this.code = code;
        this.msg = String.format(StringUtils.isNotEmpty(msgFormat) ? msgFormat : "", args);
    }

    /**
     * This and the remaining constructors leave msg null and code at -1.
     */
    public BaseException() {
        super();
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public BaseException(String message) {
        super(message);
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Ignores the receiver's state and returns a fresh exception with code -1.
     */
    @Deprecated
    public BaseException newInstance(String msgFormat, Object... args) {
        return new BaseException(DEFAULT_CODE, msgFormat, args);
    }
    
    /**
     * Builds a new exception from the arguments alone; the receiver's code and message are not
     * used.
     */
    public BaseException newInstance(int code, String msgFormat, Object... args) {
        return new BaseException(code, msgFormat, args);
    }
}

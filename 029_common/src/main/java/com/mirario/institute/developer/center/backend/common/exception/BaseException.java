/*
 * Unchecked exception carrying an integer code next to its message; the two newInstance factories
 * match the message and code-plus-message constructors.
 */
package com.mirario.institute.developer.center.backend.common.exception;

/**
 * 业务异常基类：错误码与消息（国际化键）
 */
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = -6399516366546542376L;

    /**
     * Stays -1 unless the two-argument constructor or factory sets it, so by default it never
     * reads as DefaultApiResponse's success code 0.
     */
    private int code = -1;

    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static BaseException newInstance(String message) {
        return new BaseException(message);
    }

    public static BaseException newInstance(int code, String message) {
        return new BaseException(code, message);
    }

}

/*
 * Error body with a numeric code and a message. It has no setters, so of() is the only place the
 * two fields get their values.
 */
package com.mirario.institute.developer.center.bff.common.exception;

import java.io.Serializable;

/**
 * 异常时返回的错误码与错误信息
 */
public class ErrorResponse implements Serializable {

    private static final long serialVersionUID = -2457125870315429862L;

    private int code;

    private String message;

    public static ErrorResponse of(int code, String message) {
        ErrorResponse error = new ErrorResponse();
        error.code = code;
        error.message = message;
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}

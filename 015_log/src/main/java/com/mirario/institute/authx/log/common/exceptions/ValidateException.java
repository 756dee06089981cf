/*
 * Unchecked validation failure that carries only a message, so callers need not declare it.
 */
package com.mirario.institute.authx.log.common.exceptions;

/**
 * 校验异常
 */
public class ValidateException extends RuntimeException {

    private static final long serialVersionUID = -2894657780088155477L;

    public ValidateException(String message) {
        super(message);
    }

}

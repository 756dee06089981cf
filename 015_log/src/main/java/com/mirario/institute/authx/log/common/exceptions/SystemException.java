/*
 * Unchecked exception that carries only a message, with no constructor that takes a cause.
 */
package com.mirario.institute.authx.log.common.exceptions;

/**
 * 系统异常
 */
public class SystemException extends RuntimeException {

    private static final long serialVersionUID = -137825994411337915L;

    public SystemException(String message) {
        super(message);
    }

}

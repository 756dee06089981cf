/*
 * Converts exceptions thrown from any controller into ErrorResponse bodies sent with HTTP 500.
 */
package com.mirario.institute.developer.center.bff.common.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class GlobalExceptionHandler {
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    @ExceptionHandler(Exception.class)
    public ErrorResponse DefaultExceptionHandler(Exception e) {
        // Spring picks the most specific handler, so a thrown BaseException goes to
        // BaseExceptionHandler. This branch covers exceptions that wrap a BaseException: it takes
        // the wrapped code but the wrapper's message. Any other exception gets code -1.
        if (e.getCause() instanceof BaseException) {
            BaseException baseException = (BaseException) e.getCause();
            ErrorResponse error = ErrorResponse.of(baseException.getCode(), e.getMessage());
            return error;
        }else {
            ErrorResponse error = ErrorResponse.of(-1, e.getMessage());
            return error;
        }
    }

    /**
     * The status is 500 whatever the code; a code of 404, for example, still returns HTTP 500 with
     * 404 in the body.
     */
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    @ExceptionHandler(BaseException.class)
    public ErrorResponse BaseExceptionHandler(BaseException e) {
        ErrorResponse error = ErrorResponse.of(e.getCode(), e.getMessage());
        return error;
    }
}

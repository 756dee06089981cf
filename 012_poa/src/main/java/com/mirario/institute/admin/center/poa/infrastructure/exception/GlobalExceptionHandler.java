/*
 * Turns exceptions that escape controllers into ApiErrorResponse bodies with HTTP 500. A
 * BaseException keeps its own code, any other exception gets DEFAULT_CODE, and both pass on the
 * exception message.
 */
package com.mirario.institute.admin.center.poa.infrastructure.exception;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 全局异常处理器
 */
@RestControllerAdvice
public class GlobalExceptionHandler {
	private static final Logger log=LoggerFactory.getLogger(GlobalExceptionHandler.class);
	
	@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
	@ExceptionHandler(value = {Exception.class})
	public ApiErrorResponse DefaultExceptionHandler(Exception e) {
		// Stack traces go to standard error rather than to the logger, and only when debug logging
		// is on.
		if(log.isDebugEnabled())
			e.printStackTrace();
		ApiErrorResponse error=ApiErrorResponse.of(BaseException.DEFAULT_CODE, e.getMessage());
		return error;
	}
	
	/**
	 * Spring picks the handler with the closest matching exception type, so BaseException and its
	 * subclasses land here rather than in the generic handler.
	 */
	@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
	@ExceptionHandler(value = {BaseException.class})
	public ApiErrorResponse BaseExceptionHandler(BaseException e) {
		if(log.isDebugEnabled())
			e.printStackTrace();
		ApiErrorResponse error=ApiErrorResponse.of(e.getCode(), e.getMessage());
		return error;
	}
}

/*
 * Exception type for application errors; it inherits all behaviour from BaseException and adds no
 * members.
 */
package com.mirario.institute.user.authorization.service.sa.application.exception;

import com.mirario.institute.common.exception.BaseException;

/**
 * 应用异常
 */
public class ApplicationException extends BaseException {

	private static final long serialVersionUID = 326783431866750270L;

}

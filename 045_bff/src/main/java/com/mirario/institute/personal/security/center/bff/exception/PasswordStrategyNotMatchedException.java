/*
 * Gives a separate exception type that callers can catch apart from other DefaultErrorException
 * errors, passing only a numeric error code and message to the base constructor.
 */
package com.mirario.institute.personal.security.center.bff.exception;

import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;

public class PasswordStrategyNotMatchedException extends DefaultErrorException {

	private static final long serialVersionUID = 2414150024781260558L;

	public PasswordStrategyNotMatchedException(int errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}

}

/*
 * Separate DefaultErrorException subtype, catchable on its own, whose constructor only forwards a
 * numeric error code and message to the base class.
 */
package com.mirario.institute.personal.security.center.bff.exception;

import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;

public class PasswordValidFailException extends DefaultErrorException {

	private static final long serialVersionUID = -7162638785625207656L;

	public PasswordValidFailException(int errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}

}

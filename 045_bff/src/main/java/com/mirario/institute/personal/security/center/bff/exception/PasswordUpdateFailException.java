/*
 * Adds a distinct DefaultErrorException subtype so handlers can single it out; it just hands its
 * numeric error code and message to the base class.
 */
package com.mirario.institute.personal.security.center.bff.exception;

import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;

public class PasswordUpdateFailException extends DefaultErrorException {

	private static final long serialVersionUID = 542251450281548789L;

	public PasswordUpdateFailException(int errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}
	
}

/*
 * Reports the verdict of a password-strategy check as a boolean flag plus a message, both written
 * and read through accessors.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.passwordstrategy.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class PasswordStrategyVerificationResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2664167170770998321L;

	/**
	 * Defaults to false, so an instance whose setter was never called reads as not valid.
	 */
	private boolean valid;
	private String message;

	/**
	 * Named with get rather than is, which bean introspection still accepts for a primitive
	 * boolean property named valid.
	 */
	public boolean getValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

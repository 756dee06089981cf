/*
 * Result of updating an access delegation. It is created through of() and settled by success() or
 * error(message), and the last of those calls overwrites both fields.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.service.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class ServiceAccessDelegationUpdateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7647340231079132553L;

	private boolean success;

	private String message;

	public static ServiceAccessDelegationUpdateResponseData of() {
		return new ServiceAccessDelegationUpdateResponseData();
	}

	public void success() {
		this.success = true;
		this.message = null;
	}

	/**
	 * A call to success() after this one discards the message, because success() sets the message
	 * back to null.
	 */
	public void error(String message) {
		this.success = false;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

}

/*
 * Result of creating an access delegation. An instance comes from of(), is then marked by
 * success() or error(message), and is read back through isSuccess and getMessage. No setters
 * exist, so those two methods are the only way to change its state.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.service.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class ServiceAccessDelegationCreateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 4897375878109683965L;

	private boolean success;

	private String message;

	public static ServiceAccessDelegationCreateResponseData of() {
		return new ServiceAccessDelegationCreateResponseData();
	}

	public void success() {
		this.success = true;
		// Clearing the message here means that after error("x") followed by success(), getMessage
		// returns null; whichever call comes last decides the state.
		this.message = null;
	}

	/**
	 * Calling error(null) leaves success false with a null message, the same state as a new
	 * instance from of().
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

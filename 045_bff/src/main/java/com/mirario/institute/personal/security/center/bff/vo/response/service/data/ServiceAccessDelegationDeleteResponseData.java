/*
 * Result of deleting an access delegation. A fresh instance from of() reads success false with a
 * null message until success() or error(message) marks the outcome.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.service.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class ServiceAccessDelegationDeleteResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5218758476231328250L;

	private boolean success;

	private String message;

	public static ServiceAccessDelegationDeleteResponseData of() {
		return new ServiceAccessDelegationDeleteResponseData();
	}

	public void success() {
		this.success = true;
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

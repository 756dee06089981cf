/*
 * Outcome of a delete call: a success flag and a message, set through success() or error() after
 * of() builds a blank instance.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceAccessDelegationDeleteResponseData implements IApiResponseData {

	private static final long serialVersionUID = 303945602271103825L;

	private boolean success;

	private String message;

	/**
	 * A new instance reads as failed with a null message until success() or error() is called.
	 */
	public static ServiceAccessDelegationDeleteResponseData of() {
		return new ServiceAccessDelegationDeleteResponseData();
	}

	/**
	 * Resets the message to null, so an earlier error text does not remain after success.
	 */
	public void success() {
		this.success = true;
		this.message = null;
	}

	/**
	 * Overwrites both fields, so whichever of success() and error() runs last decides the result.
	 */
	public void error(String message) {
		this.success = false;
		this.message = message;
	}
}

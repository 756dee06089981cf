/*
 * Carries the outcome of a delegation update as a boolean flag plus an optional message; until
 * success() or error(message) is called, the flag is false and the message is null by Java
 * defaults.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceAccessDelegationUpdateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 533972289180307421L;

	private boolean success;

	private String message;

	public static ServiceAccessDelegationUpdateResponseData of() {
		return new ServiceAccessDelegationUpdateResponseData();
	}

	/**
	 * Clears any earlier error text, so a reused instance never reports success with a stale
	 * message.
	 */
	public void success() {
		this.success = true;
		this.message = null;
	}

	public void error(String message) {
		this.success = false;
		this.message = message;
	}
}

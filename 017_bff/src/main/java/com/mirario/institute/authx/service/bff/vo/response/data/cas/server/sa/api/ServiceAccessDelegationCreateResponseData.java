/*
 * Outcome of a create call: a success flag and a message, set through success() or error() after
 * of() builds a blank instance.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceAccessDelegationCreateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 773845918438972004L;

	private boolean success;

	private String message;

	/**
	 * A new instance reads as failed with no message, because the boolean defaults to false, until
	 * success() or error() is called.
	 */
	public static ServiceAccessDelegationCreateResponseData of() {
		return new ServiceAccessDelegationCreateResponseData();
	}

	/**
	 * Clears any earlier error message, so after error("x") then success(), the message reads
	 * null.
	 */
	public void success() {
		this.success = true;
		this.message = null;
	}

	/**
	 * The last call wins: error("a") followed by error("b") leaves the message "b".
	 */
	public void error(String message) {
		this.success = false;
		this.message = message;
	}
}

/*
 * Makes DefaultApiResponse carry an AuthenticationLogAccountNumberQueryResponseData payload,
 * adding only constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogAccountNumberQueryResponseData;

/**
 * AuthenticationLogAccountNumberQueryResponse
 *
 */
public class AuthenticationLogAccountNumberQueryResponse
		extends DefaultApiResponse<AuthenticationLogAccountNumberQueryResponseData> {

	/**
	 * Changing this id breaks reading instances that were Java-serialized under the current value.
	 */
	private static final long serialVersionUID = 1003888157657777773L;

	/**
	 * Sends the payload straight to the parent constructor with no check.
	 */
	public AuthenticationLogAccountNumberQueryResponse(AuthenticationLogAccountNumberQueryResponseData data) {
		super(data);
	}

	public AuthenticationLogAccountNumberQueryResponse() {
		super();
	}

}

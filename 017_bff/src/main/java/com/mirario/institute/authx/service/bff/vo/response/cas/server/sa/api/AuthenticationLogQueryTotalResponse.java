/*
 * Makes DefaultApiResponse carry an AuthenticationLogQueryTotalResponseData payload; the class
 * only supplies constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogQueryTotalResponseData;

/**
 * AuthenticationLogQueryTotalResponse
 *
 */
public class AuthenticationLogQueryTotalResponse extends DefaultApiResponse<AuthenticationLogQueryTotalResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;

	/**
	 * Builds an instance with no payload through the parent's no-argument constructor.
	 */
	public AuthenticationLogQueryTotalResponse() {
		super();
	}

	/**
	 * Forwards the payload unchanged to DefaultApiResponse, with no null check.
	 */
	public AuthenticationLogQueryTotalResponse(AuthenticationLogQueryTotalResponseData data) {
		super(data);
	}

}

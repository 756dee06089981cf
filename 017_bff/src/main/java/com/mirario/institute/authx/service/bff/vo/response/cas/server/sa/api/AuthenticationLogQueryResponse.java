/*
 * Narrows DefaultApiResponse to an AuthenticationLogQueryResponseData payload, adding only
 * constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogQueryResponseData;

/**
 * AuthenticationLogQueryResponse
 *
 */
public class AuthenticationLogQueryResponse extends DefaultApiResponse<AuthenticationLogQueryResponseData> {

	private static final long serialVersionUID = 8475708440534258380L;

	/**
	 * Creates the response empty, leaving its starting state to the parent's no-argument
	 * constructor.
	 */
	public AuthenticationLogQueryResponse() {
		super();
	}

	/**
	 * Passes the payload to the parent without checks.
	 */
	public AuthenticationLogQueryResponse(AuthenticationLogQueryResponseData data) {
		super(data);
	}

}

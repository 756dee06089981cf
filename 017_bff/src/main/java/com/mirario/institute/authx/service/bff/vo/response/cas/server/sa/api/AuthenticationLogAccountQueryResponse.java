/*
 * Specializes DefaultApiResponse to an AuthenticationLogAccountQueryResponseData payload and
 * contributes no fields or methods.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogAccountQueryResponseData;

/**
 * AuthenticationLogAccountQueryResponse
 *
 */
public class AuthenticationLogAccountQueryResponse extends DefaultApiResponse<AuthenticationLogAccountQueryResponseData> {

	private static final long serialVersionUID = -3394994206609132439L;

	/**
	 * Hands the payload to DefaultApiResponse unchanged; null is not rejected here.
	 */
	public AuthenticationLogAccountQueryResponse(AuthenticationLogAccountQueryResponseData data) {
		super(data);
	}

	/**
	 * Starts without a payload, relying on the parent's default construction.
	 */
	public AuthenticationLogAccountQueryResponse() {
		super();
	}

}

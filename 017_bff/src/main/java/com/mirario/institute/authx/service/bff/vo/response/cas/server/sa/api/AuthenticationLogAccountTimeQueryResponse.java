/*
 * Types DefaultApiResponse for an AuthenticationLogAccountTimeQueryResponseData payload; the class
 * holds nothing else.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogAccountTimeQueryResponseData;

/**
 * AuthenticationLogAccountTimeQueryResponse
 *
 */
public class AuthenticationLogAccountTimeQueryResponse extends DefaultApiResponse<AuthenticationLogAccountTimeQueryResponseData> {

	/**
	 * Serialization version id; keep it stable so previously serialized instances can still be
	 * read.
	 */
	private static final long serialVersionUID = 1003888157657777773L;

	/**
	 * Forwards the payload to the parent constructor without any check.
	 */
	public AuthenticationLogAccountTimeQueryResponse(AuthenticationLogAccountTimeQueryResponseData data) {
		super(data);
	}

	public AuthenticationLogAccountTimeQueryResponse() {
		super();
	}

}

/*
 * Types DefaultApiResponse for an AuthenticationLogNumberGraphTypeQueryResponseData payload, with
 * no fields or logic beyond the constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogNumberGraphTypeQueryResponseData;

/**
 * AuthenticationLogNumberGraphTypeQueryResponse
 *
 */
public class AuthenticationLogNumberGraphTypeQueryResponse
		extends DefaultApiResponse<AuthenticationLogNumberGraphTypeQueryResponseData> {

	/**
	 * Serialization version id; altering it breaks deserialization of instances written earlier.
	 */
	private static final long serialVersionUID = 1003888157657777773L;

	/**
	 * Sends the payload unchanged to the parent constructor, so a null value goes through.
	 */
	public AuthenticationLogNumberGraphTypeQueryResponse(AuthenticationLogNumberGraphTypeQueryResponseData data) {
		super(data);
	}

	public AuthenticationLogNumberGraphTypeQueryResponse() {
		super();
	}

}

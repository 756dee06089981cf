/*
 * Fixes the payload type of DefaultApiResponse to
 * AuthenticationLogAccountLoginMethodQueryResponseData; apart from the two constructors all
 * behaviour is inherited.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogAccountLoginMethodQueryResponseData;

/**
 * AuthenticationLogAccountLoginMethodQueryResponse
 *
 */
public class AuthenticationLogAccountLoginMethodQueryResponse
		extends DefaultApiResponse<AuthenticationLogAccountLoginMethodQueryResponseData> {

	/**
	 * Pins the Java serialization version id; a different value would make older serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1003888157657777773L;

	/**
	 * Passes the payload untouched to DefaultApiResponse, so a null argument is not rejected here.
	 */
	public AuthenticationLogAccountLoginMethodQueryResponse(AuthenticationLogAccountLoginMethodQueryResponseData data) {
		super(data);
	}

	public AuthenticationLogAccountLoginMethodQueryResponse() {
		super();
	}

}

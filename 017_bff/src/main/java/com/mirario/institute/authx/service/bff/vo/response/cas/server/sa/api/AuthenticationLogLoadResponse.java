/*
 * Binds DefaultApiResponse to an AuthenticationLogLoadResponseData payload and adds no logic.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogLoadResponseData;

/**
 * AuthenticationLogLoadResponse
 *
 */
public class AuthenticationLogLoadResponse extends DefaultApiResponse<AuthenticationLogLoadResponseData> {

	private static final long serialVersionUID = 1475053386137469990L;

	/**
	 * Forwards the payload to the parent unchanged, with no null check.
	 */
	public AuthenticationLogLoadResponse(AuthenticationLogLoadResponseData data) {
		super(data);
	}

	/**
	 * Leaves the payload to whatever the parent's no-argument constructor sets.
	 */
	public AuthenticationLogLoadResponse() {
		super();
	}

}

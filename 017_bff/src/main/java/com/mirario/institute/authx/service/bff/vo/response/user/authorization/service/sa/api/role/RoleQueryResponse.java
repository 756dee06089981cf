/*
 * Wraps RoleQueryResponseData in DefaultApiResponse; every behaviour beyond construction is
 * inherited from the base envelope.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.RoleQueryResponseData;

public class RoleQueryResponse extends DefaultApiResponse<RoleQueryResponseData> {
	private static final long serialVersionUID = -2144684876896408028L;

	/**
	 * Forwards the payload to the base constructor untouched.
	 */
	public RoleQueryResponse(RoleQueryResponseData data) {
		super(data);
	}

	/**
	 * No-payload form defers all initial values to DefaultApiResponse.
	 */
	public RoleQueryResponse() {
		super();
	}

}

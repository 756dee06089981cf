/*
 * Types DefaultApiResponse to UserQueryResponseData. The class carries nothing besides its
 * constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.UserQueryResponseData;

public class UserQueryResponse extends DefaultApiResponse<UserQueryResponseData> {
	private static final long serialVersionUID = 1003888157657777773L;
	public UserQueryResponse() {
		super();
	}
	/**
	 * Forwards the payload to the base constructor without checking or copying it here.
	 */
	public UserQueryResponse(UserQueryResponseData data) {
		super(data);
	}
}

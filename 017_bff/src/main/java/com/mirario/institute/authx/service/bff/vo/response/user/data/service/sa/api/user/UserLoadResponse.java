/*
 * Binds DefaultApiResponse to UserLoadResponseData and adds only an empty constructor and a
 * payload constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.UserLoadResponseData;

public class UserLoadResponse extends DefaultApiResponse<UserLoadResponseData> {
	private static final long serialVersionUID = -4217411814564548232L;
	/**
	 * The empty form relies wholly on the base no-argument constructor to set the starting state.
	 */
	public UserLoadResponse() {
		super();
	}
	public UserLoadResponse(UserLoadResponseData data) {
		super(data);
	}
}

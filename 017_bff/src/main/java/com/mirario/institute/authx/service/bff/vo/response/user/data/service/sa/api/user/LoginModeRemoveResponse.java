/*
 * Binds DefaultApiResponse to LoginModeRemoveResponseData, with an empty constructor and a payload
 * constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.LoginModeRemoveResponseData;

public class LoginModeRemoveResponse extends DefaultApiResponse<LoginModeRemoveResponseData> {
	/**
	 * Deserialization rejects a stream whose id differs from this one, so keep the value unchanged
	 * between builds.
	 */
	private static final long serialVersionUID = 5466787201191750495L;
	public LoginModeRemoveResponse() {
		super();
	}
	public LoginModeRemoveResponse(LoginModeRemoveResponseData data) {
		super(data);
	}
}

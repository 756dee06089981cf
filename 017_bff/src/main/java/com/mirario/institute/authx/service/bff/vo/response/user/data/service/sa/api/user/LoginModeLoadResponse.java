/*
 * Ties DefaultApiResponse to LoginModeLoadResponseData and offers an empty constructor and a
 * payload constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.LoginModeLoadResponseData;

public class LoginModeLoadResponse extends DefaultApiResponse<LoginModeLoadResponseData> {
	private static final long serialVersionUID = -4217411814564548232L;
	/**
	 * Builds an instance with no payload argument, leaving its initial state entirely to the base
	 * class.
	 */
	public LoginModeLoadResponse() {
		super();
	}
	public LoginModeLoadResponse(LoginModeLoadResponseData data) {
		super(data);
	}
}

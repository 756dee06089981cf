/*
 * Types DefaultApiResponse to LoginModeQueryResponseData, adding no fields beyond the
 * serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.LoginModeQueryResponseData;

public class LoginModeQueryResponse extends DefaultApiResponse<LoginModeQueryResponseData> {
	private static final long serialVersionUID = 1003888157657777773L;
	public LoginModeQueryResponse() {
		super();
	}
	/**
	 * Passes the given payload to the base constructor, and this class adds no validation of its
	 * own.
	 */
	public LoginModeQueryResponse(LoginModeQueryResponseData data) {
		super(data);
	}
}

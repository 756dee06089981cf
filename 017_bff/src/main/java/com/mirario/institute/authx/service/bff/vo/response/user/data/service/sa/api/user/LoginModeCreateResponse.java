/*
 * Specializes DefaultApiResponse for LoginModeCreateResponseData. The class adds nothing but its
 * constructors and a serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.LoginModeCreateResponseData;

public class LoginModeCreateResponse extends DefaultApiResponse<LoginModeCreateResponseData> {
	private static final long serialVersionUID = -2300091307366254182L;
	public LoginModeCreateResponse() {
		super();
	}
	/**
	 * Forwards the payload to the base constructor unchanged, so a null payload is accepted at
	 * this level.
	 */
	public LoginModeCreateResponse(LoginModeCreateResponseData data) {
		super(data);
	}
}

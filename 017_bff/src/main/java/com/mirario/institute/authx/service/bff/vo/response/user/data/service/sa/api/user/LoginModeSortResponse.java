/*
 * Specializes DefaultApiResponse with LoginModeSortResponseData as its payload type and holds no
 * state of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.LoginModeSortResponseData;

public class LoginModeSortResponse extends DefaultApiResponse<LoginModeSortResponseData> {
	private static final long serialVersionUID = 5466787201191750495L;
	public LoginModeSortResponse() {
		super();
	}
	/**
	 * Sends the payload to the base constructor as is, whether or not it is null.
	 */
	public LoginModeSortResponse(LoginModeSortResponseData data) {
		super(data);
	}
}

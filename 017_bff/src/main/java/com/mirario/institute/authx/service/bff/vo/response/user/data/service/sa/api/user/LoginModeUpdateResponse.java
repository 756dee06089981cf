/*
 * Gives DefaultApiResponse the LoginModeUpdateResponseData payload type, exposing both constructor
 * forms.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.LoginModeUpdateResponseData;

public class LoginModeUpdateResponse extends DefaultApiResponse<LoginModeUpdateResponseData> {
	/**
	 * Changing this id makes instances of this class that were serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 7970897723813045985L;
	public LoginModeUpdateResponse() {
		super();
	}
	public LoginModeUpdateResponse(LoginModeUpdateResponseData data) {
		super(data);
	}
}

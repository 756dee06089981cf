/*
 * Specializes DefaultApiResponse for UserUpdateResponseData, with no fields of its own besides the
 * serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.UserUpdateResponseData;

public class UserUpdateResponse extends DefaultApiResponse<UserUpdateResponseData> {
	private static final long serialVersionUID = 7970897723813045985L;
	public UserUpdateResponse() {
		super();
	}
	/**
	 * Hands the payload straight to the base constructor, so any null handling happens there or
	 * not at all.
	 */
	public UserUpdateResponse(UserUpdateResponseData data) {
		super(data);
	}
}

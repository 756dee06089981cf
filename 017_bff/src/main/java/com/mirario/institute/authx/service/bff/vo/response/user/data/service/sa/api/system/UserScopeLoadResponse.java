/*
 * Fixes the DefaultApiResponse payload type to UserScopeLoadResponseData, so loading a scope
 * returns a concretely typed response with no instance fields of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeLoadResponseData;

/**
 * 范围加载 API Response
 *
 */
public class UserScopeLoadResponse extends DefaultApiResponse<UserScopeLoadResponseData> {

	private static final long serialVersionUID = -4217411814564548232L;
	
	public UserScopeLoadResponse(UserScopeLoadResponseData data) {
		super(data);
	}
	
	/**
	 * Creates a response without a payload, relying on the base no-argument constructor.
	 */
	public UserScopeLoadResponse() {
	}

}

/*
 * Types DefaultApiResponse to UserScopeRemoveResponseData. Unlike its neighbours, it offers only
 * the payload constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeRemoveResponseData;

public class UserScopeRemoveResponse extends DefaultApiResponse<UserScopeRemoveResponseData> {
	
	private static final long serialVersionUID = 5466787201191750495L;
	
	/**
	 * With this as the only constructor, every instance is created by passing a payload argument,
	 * even when that argument is null.
	 */
	public UserScopeRemoveResponse(UserScopeRemoveResponseData data){
		super(data);
	}
}

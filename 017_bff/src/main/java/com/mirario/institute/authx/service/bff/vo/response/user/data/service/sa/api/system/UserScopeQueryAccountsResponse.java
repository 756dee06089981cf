/*
 * Gives DefaultApiResponse a concrete UserScopeQueryAccountsResponseData payload type so callers
 * can build and return a typed result.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeQueryAccountsResponseData;

public class UserScopeQueryAccountsResponse extends DefaultApiResponse<UserScopeQueryAccountsResponseData> {
	
	private static final long serialVersionUID = 7970897723813045985L;
	
	/**
	 * Hands the payload straight to the base constructor; nothing is checked here, so a null
	 * argument reaches the base unchanged.
	 */
	public UserScopeQueryAccountsResponse(UserScopeQueryAccountsResponseData data){
		super(data);
	}
	public UserScopeQueryAccountsResponse(){
		super();
	}
}

/*
 * Specializes DefaultApiResponse for UserScopeQueryResponseData, offering a payload constructor
 * and an empty one.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeQueryResponseData;

public class UserScopeQueryResponse extends DefaultApiResponse<UserScopeQueryResponseData> {
	
	/**
	 * The same number appears in other response classes here. Java compares the id only within one
	 * class name, so the shared value causes no clash.
	 */
	private static final long serialVersionUID = 1003888157657777773L;
	
	public UserScopeQueryResponse(UserScopeQueryResponseData data){
		super(data);
	}
	public UserScopeQueryResponse(){
		super();
	}
}

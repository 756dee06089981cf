/*
 * Binds the generic DefaultApiResponse base to UserScopeModelQueryResponseData and adds nothing
 * beyond two constructors and a serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeModelQueryResponseData;

public class UserScopeModelQueryResponse extends DefaultApiResponse<UserScopeModelQueryResponseData> {
	
	/**
	 * Java serialization checks this id against the stream when reading, so changing it stops
	 * older serialized instances of this class from being read back.
	 */
	private static final long serialVersionUID = 1003888157657777773L;
	
	public UserScopeModelQueryResponse(UserScopeModelQueryResponseData data){
		super(data);
	}
	public UserScopeModelQueryResponse(){
		super();
	}
}

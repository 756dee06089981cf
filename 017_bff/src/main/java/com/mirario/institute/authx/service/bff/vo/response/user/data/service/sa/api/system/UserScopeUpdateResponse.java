/*
 * Fixes the payload type of DefaultApiResponse to UserScopeUpdateResponseData. The class holds no
 * fields of its own besides the serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeUpdateResponseData;

public class UserScopeUpdateResponse extends DefaultApiResponse<UserScopeUpdateResponseData> {
	
	/**
	 * Keep this value stable across builds, or instances serialized earlier will be rejected on
	 * deserialization.
	 */
	private static final long serialVersionUID = 7970897723813045985L;
	
	public UserScopeUpdateResponse(UserScopeUpdateResponseData data){
		super(data);
	}
	public UserScopeUpdateResponse(){
		super();
	}
}

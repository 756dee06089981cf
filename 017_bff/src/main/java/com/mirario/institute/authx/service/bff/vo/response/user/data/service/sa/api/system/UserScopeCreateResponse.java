/*
 * Binds DefaultApiResponse to UserScopeCreateResponseData, giving scope creation a concrete
 * response type that adds only constructors and a serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeCreateResponseData;

/**
 * 范围创建 API Response
 *
 */
public class UserScopeCreateResponse extends DefaultApiResponse<UserScopeCreateResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;
	
	/**
	 * Forwards the created scope payload unchanged to the DefaultApiResponse constructor.
	 */
	public UserScopeCreateResponse(UserScopeCreateResponseData data) {
		super(data);
	}
	
	public UserScopeCreateResponse() {}

}

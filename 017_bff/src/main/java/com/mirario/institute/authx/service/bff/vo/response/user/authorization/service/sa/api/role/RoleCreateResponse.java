/*
 * Carries RoleCreateResponseData inside DefaultApiResponse; construction either forwards a ready
 * payload or defers entirely to the base no-argument constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.RoleCreateResponseData;

public class RoleCreateResponse extends DefaultApiResponse<RoleCreateResponseData> {
	private static final long serialVersionUID = -2144684876896408028L;
	
	/**
	 * Payload is handed unchanged to the base envelope.
	 */
	public RoleCreateResponse(RoleCreateResponseData data) {
		super(data);
	}
	
	/**
	 * Leaves payload and other envelope fields to their base defaults.
	 */
	public RoleCreateResponse() {
		super();
	}

}

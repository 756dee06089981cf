/*
 * Fixes the generic payload of DefaultApiResponse to RoleModelQueryResponseData, with constructors
 * that either forward a payload or call the base no-argument constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.RoleModelQueryResponseData;

public class RoleModelQueryResponse extends DefaultApiResponse<RoleModelQueryResponseData> {
	/**
	 * Serialization matches this value only against streams written for this class.
	 */
	private static final long serialVersionUID = -2144684876896408028L;

	public RoleModelQueryResponse(RoleModelQueryResponseData data) {
		super(data);
	}

	public RoleModelQueryResponse() {
		super();
	}

}

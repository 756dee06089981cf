/*
 * Typed DefaultApiResponse for RoleSyncApplicationRolesResponseData; its constructors forward a
 * payload or nothing to the base class, and it holds no state of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.RoleSyncApplicationRolesResponseData;

public class RoleSyncApplicationRolesResponse extends DefaultApiResponse<RoleSyncApplicationRolesResponseData> {
	/**
	 * Version checked when deserializing this class; it differs from most sibling responses, which
	 * has no effect since each class is checked independently.
	 */
	private static final long serialVersionUID = 129068889555191150L;

	/**
	 * Hands the payload unchanged to DefaultApiResponse.
	 */
	public RoleSyncApplicationRolesResponse(RoleSyncApplicationRolesResponseData data) {
		super(data);
	}

	public RoleSyncApplicationRolesResponse() {
		super();
	}

}

/*
 * Specialises DefaultApiResponse for RoleLoadApplicationRolesResponseData, contributing only
 * pass-through constructors and a serialization version.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.RoleLoadApplicationRolesResponseData;

public class RoleLoadApplicationRolesResponse extends DefaultApiResponse<RoleLoadApplicationRolesResponseData> {
	private static final long serialVersionUID = -2144684876896408028L;

	
	/**
	 * Delegates the payload to DefaultApiResponse without inspecting or copying it here.
	 */
	public RoleLoadApplicationRolesResponse(RoleLoadApplicationRolesResponseData data) {
		super(data);
	}
	
	/**
	 * Builds an envelope with no payload argument, deferring initial field values to the base
	 * class.
	 */
	public RoleLoadApplicationRolesResponse() {
		super();
	}

}

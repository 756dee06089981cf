/*
 * Response envelope for GrantedApplicationRolesLoadResponseData, built on DefaultApiResponse with
 * two constructors and no fields besides the serialization version.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.GrantedApplicationRolesLoadResponseData;

public class GrantedApplicationRolesLoadResponse extends DefaultApiResponse<GrantedApplicationRolesLoadResponseData> {
	private static final long serialVersionUID = -2144684876896408028L;

	/**
	 * Passes the payload straight to DefaultApiResponse; any validation or null handling happens
	 * there, not here.
	 */
	public GrantedApplicationRolesLoadResponse(GrantedApplicationRolesLoadResponseData data) {
		super(data);
	}

	/**
	 * Creates the envelope with no payload argument, relying on the base no-argument constructor.
	 */
	public GrantedApplicationRolesLoadResponse() {
		super();
	}

	
}

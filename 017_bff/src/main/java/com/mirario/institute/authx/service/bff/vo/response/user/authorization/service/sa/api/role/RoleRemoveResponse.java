/*
 * Response envelope holding RoleRemoveResponseData, adding to DefaultApiResponse nothing but a
 * serialization version and two forwarding constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.RoleRemoveResponseData;

public class RoleRemoveResponse extends DefaultApiResponse<RoleRemoveResponseData> {
	private static final long serialVersionUID = -2144684876896408028L;

	/**
	 * Passes the given payload directly to the base envelope, which decides how it is stored.
	 */
	public RoleRemoveResponse(RoleRemoveResponseData data) {
		super(data);
	}

	/**
	 * Creates the envelope through the base no-argument constructor.
	 */
	public RoleRemoveResponse() {
		super();
	}

}

/*
 * Envelope type for RoleLoadResponseData payloads, inheriting all fields and behaviour from
 * DefaultApiResponse and supplying two forwarding constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.RoleLoadResponseData;

public class RoleLoadResponse extends DefaultApiResponse<RoleLoadResponseData> {
	private static final long serialVersionUID = -2144684876896408028L;

	/**
	 * The payload reaches the base constructor as given; this class performs no checks on it.
	 */
	public RoleLoadResponse(RoleLoadResponseData data) {
		super(data);
	}

	public RoleLoadResponse() {
		super();
	}

	
}

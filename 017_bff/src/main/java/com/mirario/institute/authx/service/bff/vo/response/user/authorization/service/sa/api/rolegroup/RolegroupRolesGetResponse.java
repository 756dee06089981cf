/*
 * Carries RolegroupRolesGetResponseData inside DefaultApiResponse; construction either supplies a
 * payload or defers entirely to the base no-argument constructor, and nothing else is added.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup.RolegroupRolesGetResponseData;

public class RolegroupRolesGetResponse extends DefaultApiResponse<RolegroupRolesGetResponseData> {
	private static final long serialVersionUID = -2300091307366254182L;

	/**
	 * Forwards the payload unchanged to the base envelope.
	 */
	public RolegroupRolesGetResponse(RolegroupRolesGetResponseData data) {
		super(data);
	}

	/**
	 * Creates the envelope using only base defaults.
	 */
	public RolegroupRolesGetResponse() {
		super();
	}

}

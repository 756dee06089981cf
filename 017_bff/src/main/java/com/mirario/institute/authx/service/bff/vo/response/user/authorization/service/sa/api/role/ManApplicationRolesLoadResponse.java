/*
 * Typed DefaultApiResponse for ManApplicationRolesLoadResponseData payloads, offering one
 * constructor that takes the payload and one that takes nothing, both forwarding to the base
 * class.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.ManApplicationRolesLoadResponseData;

public class ManApplicationRolesLoadResponse extends DefaultApiResponse<ManApplicationRolesLoadResponseData> {
	/**
	 * Changing this number makes previously serialized instances of this class fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -2144684876896408028L;

	public ManApplicationRolesLoadResponse(ManApplicationRolesLoadResponseData data) {
		super(data);
	}

	public ManApplicationRolesLoadResponse() {
		super();
	}

	
}

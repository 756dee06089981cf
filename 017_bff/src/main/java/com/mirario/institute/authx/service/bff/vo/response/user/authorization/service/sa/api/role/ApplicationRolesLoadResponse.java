/*
 * Binds DefaultApiResponse to ApplicationRolesLoadResponseData, so the envelope's payload type is
 * fixed at compile time while all other behaviour comes from the base class.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.ApplicationRolesLoadResponseData;

public class ApplicationRolesLoadResponse extends DefaultApiResponse<ApplicationRolesLoadResponseData> {
	/**
	 * Serialization checks this value against streams of this same class only, so sibling response
	 * types reusing it do not collide.
	 */
	private static final long serialVersionUID = -2144684876896408028L;

	public ApplicationRolesLoadResponse(ApplicationRolesLoadResponseData data) {
		super(data);
	}

	public ApplicationRolesLoadResponse() {
		super();
	}

	
}

/*
 * Typed envelope for RolegroupRolesPostResponseData, reusing DefaultApiResponse for every field
 * and method and contributing only pass-through constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup.RolegroupRolesPostResponseData;

public class RolegroupRolesPostResponse extends DefaultApiResponse<RolegroupRolesPostResponseData> {
	/**
	 * Checked only against serialized streams of this class during deserialization.
	 */
	private static final long serialVersionUID = 7391547211418703247L;

	/**
	 * Passes the payload directly to the base constructor.
	 */
	public RolegroupRolesPostResponse(RolegroupRolesPostResponseData data) {
		super(data);
	}

	/**
	 * No-payload form relies on the base no-argument constructor.
	 */
	public RolegroupRolesPostResponse() {
		super();
	}

}

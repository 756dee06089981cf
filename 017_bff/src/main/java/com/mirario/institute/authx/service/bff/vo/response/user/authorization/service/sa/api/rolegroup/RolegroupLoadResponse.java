/*
 * Specialises DefaultApiResponse for RolegroupLoadResponseData, providing only a
 * payload-forwarding constructor and a no-argument constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup.RolegroupLoadResponseData;

public class RolegroupLoadResponse extends DefaultApiResponse<RolegroupLoadResponseData> {
	/**
	 * Serialization compares this against streams of this class alone, so other classes sharing
	 * the value are unaffected.
	 */
	private static final long serialVersionUID = -2300091307366254182L;

	/**
	 * The payload goes to the base envelope unchanged.
	 */
	public RolegroupLoadResponse(RolegroupLoadResponseData data) {
		super(data);
	}

	public RolegroupLoadResponse() {
		super();
	}

}

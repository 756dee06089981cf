/*
 * Fixes DefaultApiResponse's payload type to RolegroupRemoveResponseData, adding two constructors
 * that forward to the base and no other members besides the serialization version.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup.RolegroupRemoveResponseData;

public class RolegroupRemoveResponse extends DefaultApiResponse<RolegroupRemoveResponseData> {
	private static final long serialVersionUID = -2300091307366254182L;

	/**
	 * Payload is passed through without checks; the base class owns how it is held.
	 */
	public RolegroupRemoveResponse(RolegroupRemoveResponseData data) {
		super(data);
	}

	/**
	 * Leaves initial field values to DefaultApiResponse.
	 */
	public RolegroupRemoveResponse() {
		super();
	}

}

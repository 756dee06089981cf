/*
 * Binds DefaultApiResponse to RolegroupUpdateResponseData, giving a dedicated response type for
 * role group updates with no state beyond what the base class holds.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup.RolegroupUpdateResponseData;

public class RolegroupUpdateResponse extends DefaultApiResponse<RolegroupUpdateResponseData> {
	private static final long serialVersionUID = -2300091307366254182L;

	/**
	 * Hands the given payload unchanged to DefaultApiResponse, which decides how it is stored.
	 */
	public RolegroupUpdateResponse(RolegroupUpdateResponseData data) {
		super(data);
	}

	/**
	 * Builds the envelope with base defaults and no payload argument.
	 */
	public RolegroupUpdateResponse() {
		super();
	}

}

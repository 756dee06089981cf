/*
 * Response envelope typed to RolegroupQueryResponseData; all fields and accessors come from
 * DefaultApiResponse, and this class only forwards construction.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup.RolegroupQueryResponseData;

public class RolegroupQueryResponse extends DefaultApiResponse<RolegroupQueryResponseData> {
	private static final long serialVersionUID = -2300091307366254182L;

	/**
	 * Hands the query payload directly to the base constructor.
	 */
	public RolegroupQueryResponse(RolegroupQueryResponseData data) {
		super(data);
	}

	/**
	 * Builds an envelope with no payload through the base no-argument constructor.
	 */
	public RolegroupQueryResponse() {
		super();
	}

}

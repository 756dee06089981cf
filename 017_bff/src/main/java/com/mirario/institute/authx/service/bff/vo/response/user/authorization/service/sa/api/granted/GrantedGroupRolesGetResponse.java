/*
 * Makes DefaultApiResponse carry GrantedGroupRolesGetResponseData as its payload type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedGroupRolesGetResponseData;

/**
 * Envelope for GrantedGroupRolesGetResponseData.
 */
public class GrantedGroupRolesGetResponse extends DefaultApiResponse<GrantedGroupRolesGetResponseData> {

	private static final long serialVersionUID = 151395834609936255L;

	/**
	 * Builds the envelope with no data handed to the superclass.
	 */
	public GrantedGroupRolesGetResponse() {
		super();
	}

	/**
	 * Forwards data as it is to the superclass constructor; nothing is validated here.
	 */
	public GrantedGroupRolesGetResponse(final GrantedGroupRolesGetResponseData data) {
		super(data);
	}
}

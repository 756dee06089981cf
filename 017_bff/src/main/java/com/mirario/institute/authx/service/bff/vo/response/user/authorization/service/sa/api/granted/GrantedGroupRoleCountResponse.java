/*
 * Ties DefaultApiResponse to GrantedGroupRoleCountResponseData, so this envelope's payload has
 * that type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedGroupRoleCountResponseData;

/**
 * Envelope for GrantedGroupRoleCountResponseData.
 */
public class GrantedGroupRoleCountResponse extends DefaultApiResponse<GrantedGroupRoleCountResponseData> {

	private static final long serialVersionUID = 814820573298978367L;

	/**
	 * Leaves the payload as the superclass no-argument constructor sets it.
	 */
	public GrantedGroupRoleCountResponse() {
		super();
	}

	/**
	 * Passes the given data to the superclass constructor without any check or copy.
	 */
	public GrantedGroupRoleCountResponse(final GrantedGroupRoleCountResponseData data) {
		super(data);
	}
}

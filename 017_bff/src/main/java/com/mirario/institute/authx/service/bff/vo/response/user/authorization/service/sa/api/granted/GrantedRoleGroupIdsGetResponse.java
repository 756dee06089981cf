/*
 * Gives GrantedRoleGroupIdsGetResponseData its own DefaultApiResponse subtype, so callers can name
 * the concrete envelope type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleGroupIdsGetResponseData;

/**
 * Envelope for GrantedRoleGroupIdsGetResponseData.
 */
public class GrantedRoleGroupIdsGetResponse extends DefaultApiResponse<GrantedRoleGroupIdsGetResponseData> {

	private static final long serialVersionUID = 260317078210001706L;

	/**
	 * The no-argument form leaves the payload as the superclass's no-argument constructor sets it.
	 */
	public GrantedRoleGroupIdsGetResponse() {
		super();
	}

	/**
	 * Stores the payload through the superclass constructor, with nothing added.
	 */
	public GrantedRoleGroupIdsGetResponse(final GrantedRoleGroupIdsGetResponseData data) {
		super(data);
	}
}

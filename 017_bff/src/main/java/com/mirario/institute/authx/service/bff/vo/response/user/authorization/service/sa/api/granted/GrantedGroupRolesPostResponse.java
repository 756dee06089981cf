/*
 * Types DefaultApiResponse's payload as GrantedGroupRolesPostResponseData for this envelope.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedGroupRolesPostResponseData;

/**
 * Envelope for GrantedGroupRolesPostResponseData.
 */
public class GrantedGroupRolesPostResponse extends DefaultApiResponse<GrantedGroupRolesPostResponseData> {

	private static final long serialVersionUID = 499976326341450155L;

	/**
	 * Creates an envelope without data through the superclass no-argument constructor.
	 */
	public GrantedGroupRolesPostResponse() {
		super();
	}

	/**
	 * Passes data unchanged to the superclass constructor, with no check or copy in this class.
	 */
	public GrantedGroupRolesPostResponse(final GrantedGroupRolesPostResponseData data) {
		super(data);
	}
}

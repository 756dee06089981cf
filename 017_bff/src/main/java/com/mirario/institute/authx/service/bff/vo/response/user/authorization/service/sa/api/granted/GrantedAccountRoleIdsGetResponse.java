/*
 * Fixes DefaultApiResponse's type argument to GrantedAccountRoleIdsGetResponseData, typing the
 * payload of this envelope.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedAccountRoleIdsGetResponseData;

/**
 * Envelope for GrantedAccountRoleIdsGetResponseData.
 */
public class GrantedAccountRoleIdsGetResponse extends DefaultApiResponse<GrantedAccountRoleIdsGetResponseData> {

	private static final long serialVersionUID = 1149186020779758089L;

	/**
	 * Empty form; whatever the superclass no-argument constructor sets stays as the payload.
	 */
	public GrantedAccountRoleIdsGetResponse() {
		super();
	}

	/**
	 * Passes data straight to the superclass constructor, with no check or copy in this class.
	 */
	public GrantedAccountRoleIdsGetResponse(final GrantedAccountRoleIdsGetResponseData data) {
		super(data);
	}
}

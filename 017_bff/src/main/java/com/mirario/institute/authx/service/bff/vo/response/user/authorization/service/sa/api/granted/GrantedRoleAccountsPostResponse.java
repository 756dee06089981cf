/*
 * Makes DefaultApiResponse carry GrantedRoleAccountsPostResponseData as the payload type of this
 * envelope.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleAccountsPostResponseData;

/**
 * Envelope for GrantedRoleAccountsPostResponseData.
 */
public class GrantedRoleAccountsPostResponse extends DefaultApiResponse<GrantedRoleAccountsPostResponseData> {

	private static final long serialVersionUID = 1124588810881968943L;

	/**
	 * Leaves the payload as the superclass no-argument constructor sets it.
	 */
	public GrantedRoleAccountsPostResponse() {
		super();
	}

	/**
	 * Hands the given data unchanged to the superclass constructor, with no validation in this
	 * class.
	 */
	public GrantedRoleAccountsPostResponse(final GrantedRoleAccountsPostResponseData data) {
		super(data);
	}
}

/*
 * Ties DefaultApiResponse to GrantedAccountRoleCountResponseData, so this envelope's payload has
 * that type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedAccountRoleCountResponseData;

/**
 * Envelope for GrantedAccountRoleCountResponseData.
 */
public class GrantedAccountRoleCountResponse extends DefaultApiResponse<GrantedAccountRoleCountResponseData> {

	private static final long serialVersionUID = 719771977814836936L;

	/**
	 * Creates the envelope through the superclass no-argument constructor, passing no data.
	 */
	public GrantedAccountRoleCountResponse() {
		super();
	}

	/**
	 * Forwards data to the superclass constructor unchanged; no check happens here.
	 */
	public GrantedAccountRoleCountResponse(final GrantedAccountRoleCountResponseData data) {
		super(data);
	}
}

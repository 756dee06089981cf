/*
 * Types the payload of DefaultApiResponse as GrantedAccountRolesPostResponseData for this
 * envelope.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedAccountRolesPostResponseData;

/**
 * Envelope for GrantedAccountRolesPostResponseData.
 */
public class GrantedAccountRolesPostResponse extends DefaultApiResponse<GrantedAccountRolesPostResponseData> {

	private static final long serialVersionUID = 325093683334603080L;

	/**
	 * No-argument form; the payload is whatever the superclass no-argument constructor leaves.
	 */
	public GrantedAccountRolesPostResponse() {
		super();
	}

	/**
	 * Passes data unchanged to the superclass constructor; this class adds no validation.
	 */
	public GrantedAccountRolesPostResponse(final GrantedAccountRolesPostResponseData data) {
		super(data);
	}
}

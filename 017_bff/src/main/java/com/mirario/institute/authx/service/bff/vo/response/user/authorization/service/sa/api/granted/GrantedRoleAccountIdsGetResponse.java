/*
 * Specializes DefaultApiResponse with GrantedRoleAccountIdsGetResponseData as the type argument of
 * its payload.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleAccountIdsGetResponseData;

/**
 * Envelope for GrantedRoleAccountIdsGetResponseData.
 */
public class GrantedRoleAccountIdsGetResponse extends DefaultApiResponse<GrantedRoleAccountIdsGetResponseData> {

	private static final long serialVersionUID = 699479606673533825L;

	/**
	 * Builds an empty envelope; the superclass no-argument constructor sets the starting payload.
	 */
	public GrantedRoleAccountIdsGetResponse() {
		super();
	}

	/**
	 * Forwards data unchanged to the superclass constructor; this class adds no check or copy.
	 */
	public GrantedRoleAccountIdsGetResponse(final GrantedRoleAccountIdsGetResponseData data) {
		super(data);
	}
}

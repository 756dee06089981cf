/*
 * Binds DefaultApiResponse to GrantedRoleAccountCountResponseData, so the envelope's payload has
 * that type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleAccountCountResponseData;

/**
 * Envelope for GrantedRoleAccountCountResponseData.
 */
public class GrantedRoleAccountCountResponse extends DefaultApiResponse<GrantedRoleAccountCountResponseData> {

	private static final long serialVersionUID = 621011375341665594L;

	/**
	 * No-argument form; the payload is whatever the superclass no-argument constructor leaves.
	 */
	public GrantedRoleAccountCountResponse() {
		super();
	}

	/**
	 * Hands the given data to the superclass constructor as it is, with no validation here.
	 */
	public GrantedRoleAccountCountResponse(final GrantedRoleAccountCountResponseData data) {
		super(data);
	}
}

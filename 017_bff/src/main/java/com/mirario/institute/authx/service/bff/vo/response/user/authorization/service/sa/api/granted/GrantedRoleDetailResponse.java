/*
 * Wraps a GrantedRoleDetailResponseData payload in the shared DefaultApiResponse envelope; the
 * type argument fixes what the envelope's data holds.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleDetailResponseData;

/**
 * Envelope for GrantedRoleDetailResponseData.
 */
public class GrantedRoleDetailResponse extends DefaultApiResponse<GrantedRoleDetailResponseData> {

	private static final long serialVersionUID = 774972108614428820L;

	public GrantedRoleDetailResponse() {
		super();
	}

	/**
	 * Passes the payload straight to the superclass constructor; this class adds no fields or
	 * checks.
	 */
	public GrantedRoleDetailResponse(final GrantedRoleDetailResponseData data) {
		super(data);
	}
}

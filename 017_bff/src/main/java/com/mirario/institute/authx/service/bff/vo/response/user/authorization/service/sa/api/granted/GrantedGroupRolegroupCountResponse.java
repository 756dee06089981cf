/*
 * Fixes DefaultApiResponse's type argument to GrantedGroupRolegroupCountResponseData, typing this
 * envelope's payload.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedGroupRolegroupCountResponseData;

/**
 * Envelope for GrantedGroupRolegroupCountResponseData.
 */
public class GrantedGroupRolegroupCountResponse extends DefaultApiResponse<GrantedGroupRolegroupCountResponseData> {

	private static final long serialVersionUID = 169631945964869868L;

	/**
	 * Empty form; the superclass no-argument constructor decides the starting payload.
	 */
	public GrantedGroupRolegroupCountResponse() {
		super();
	}

	/**
	 * Hands data straight to the superclass constructor; this class neither checks nor copies it.
	 */
	public GrantedGroupRolegroupCountResponse(final GrantedGroupRolegroupCountResponseData data) {
		super(data);
	}
}

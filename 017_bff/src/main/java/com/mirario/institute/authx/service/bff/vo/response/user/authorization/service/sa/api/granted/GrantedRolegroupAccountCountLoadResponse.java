/*
 * Specializes DefaultApiResponse for a GrantedRolegroupAccountCountLoadResponseData payload; all
 * envelope behaviour lives in the superclass.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRolegroupAccountCountLoadResponseData;

/**
 * Envelope for GrantedRolegroupAccountCountLoadResponseData.
 */
public class GrantedRolegroupAccountCountLoadResponse extends DefaultApiResponse<GrantedRolegroupAccountCountLoadResponseData> {

	private static final long serialVersionUID = 186851951415792271L;

	/**
	 * Leaves the payload as the superclass's no-argument constructor sets it, for code that fills
	 * the envelope afterwards.
	 */
	public GrantedRolegroupAccountCountLoadResponse() {
		super();
	}

	/**
	 * Passes the payload to the superclass unchanged.
	 */
	public GrantedRolegroupAccountCountLoadResponse(final GrantedRolegroupAccountCountLoadResponseData data) {
		super(data);
	}
}

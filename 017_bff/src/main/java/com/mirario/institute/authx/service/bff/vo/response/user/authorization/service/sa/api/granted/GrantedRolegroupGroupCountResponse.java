/*
 * DefaultApiResponse subtype whose data is a GrantedRolegroupGroupCountResponseData; the behaviour
 * comes from the superclass.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRolegroupGroupCountResponseData;

/**
 * Envelope for GrantedRolegroupGroupCountResponseData.
 */
public class GrantedRolegroupGroupCountResponse extends DefaultApiResponse<GrantedRolegroupGroupCountResponseData> {

	/**
	 * Explicit serialization version, so the runtime does not compute one from the class's
	 * structure.
	 */
	private static final long serialVersionUID = 899908613525934534L;

	public GrantedRolegroupGroupCountResponse() {
		super();
	}

	/**
	 * Forwards the payload unchanged to the superclass constructor.
	 */
	public GrantedRolegroupGroupCountResponse(final GrantedRolegroupGroupCountResponseData data) {
		super(data);
	}
}

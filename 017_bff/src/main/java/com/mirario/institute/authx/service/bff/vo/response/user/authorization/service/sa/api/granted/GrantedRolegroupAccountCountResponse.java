/*
 * Concrete DefaultApiResponse for GrantedRolegroupAccountCountResponseData; the class only fixes
 * the generic type and forwards its constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRolegroupAccountCountResponseData;

/**
 * Envelope for GrantedRolegroupAccountCountResponseData.
 */
public class GrantedRolegroupAccountCountResponse extends DefaultApiResponse<GrantedRolegroupAccountCountResponseData> {

	/**
	 * The fixed ID pins the serialization version, so it stays the same when the class is
	 * recompiled unchanged.
	 */
	private static final long serialVersionUID = 197451964540426598L;

	public GrantedRolegroupAccountCountResponse() {
		super();
	}

	/**
	 * Forwards the payload to the superclass constructor.
	 */
	public GrantedRolegroupAccountCountResponse(final GrantedRolegroupAccountCountResponseData data) {
		super(data);
	}
}

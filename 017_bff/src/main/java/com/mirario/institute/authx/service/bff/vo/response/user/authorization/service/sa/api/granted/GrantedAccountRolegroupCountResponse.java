/*
 * Binds DefaultApiResponse to GrantedAccountRolegroupCountResponseData, so the payload this
 * envelope carries has that type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedAccountRolegroupCountResponseData;

/**
 * Envelope for GrantedAccountRolegroupCountResponseData.
 */
public class GrantedAccountRolegroupCountResponse extends DefaultApiResponse<GrantedAccountRolegroupCountResponseData> {

	private static final long serialVersionUID = 543503248475313090L;

	/**
	 * Builds the envelope with no data, relying on the superclass no-argument constructor for the
	 * starting payload.
	 */
	public GrantedAccountRolegroupCountResponse() {
		super();
	}

	/**
	 * Hands data unchanged to the superclass constructor; nothing is validated here.
	 */
	public GrantedAccountRolegroupCountResponse(final GrantedAccountRolegroupCountResponseData data) {
		super(data);
	}
}

/*
 * Typed DefaultApiResponse for a ManGrantedAccountRolesPostResponseData payload; only the type
 * argument is fixed here.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesPostResponseData;

/**
 * Envelope for ManGrantedAccountRolesPostResponseData.
 */
public class ManGrantedAccountRolesPostResponse extends DefaultApiResponse<ManGrantedAccountRolesPostResponseData> {

	/**
	 * Pins the serialization version instead of letting Java compute one.
	 */
	private static final long serialVersionUID = 366615974511423384L;

	public ManGrantedAccountRolesPostResponse() {
		super();
	}

	/**
	 * Stores the payload via the superclass unchanged; the class holds no state, and all accessors
	 * are inherited.
	 */
	public ManGrantedAccountRolesPostResponse(final ManGrantedAccountRolesPostResponseData data) {
		super(data);
	}
}

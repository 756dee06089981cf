/*
 * Concrete DefaultApiResponse whose data is a ManGrantedAccountRevokeResponseData, with the
 * generic type fixed.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountRevokeResponseData;

/**
 * Envelope for ManGrantedAccountRevokeResponseData.
 */
public class ManGrantedAccountRevokeResponse extends DefaultApiResponse<ManGrantedAccountRevokeResponseData> {

	/**
	 * Explicit serialization version, so the runtime does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 641414000229917507L;

	public ManGrantedAccountRevokeResponse() {
		super();
	}

	/**
	 * Passes the payload unchanged to the superclass; this class adds nothing.
	 */
	public ManGrantedAccountRevokeResponse(final ManGrantedAccountRevokeResponseData data) {
		super(data);
	}
}

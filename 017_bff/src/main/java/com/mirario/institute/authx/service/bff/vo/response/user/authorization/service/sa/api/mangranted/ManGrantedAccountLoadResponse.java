/*
 * Binds DefaultApiResponse to a ManGrantedAccountLoadResponseData payload for this response.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountLoadResponseData;

/**
 * Envelope for ManGrantedAccountLoadResponseData.
 */
public class ManGrantedAccountLoadResponse extends DefaultApiResponse<ManGrantedAccountLoadResponseData> {

	/**
	 * The fixed serialVersionUID pins the serialized form's version.
	 */
	private static final long serialVersionUID = 794323642007132610L;

	public ManGrantedAccountLoadResponse() {
		super();
	}

	/**
	 * Passes the payload to the superclass constructor without change or checks.
	 */
	public ManGrantedAccountLoadResponse(final ManGrantedAccountLoadResponseData data) {
		super(data);
	}
}

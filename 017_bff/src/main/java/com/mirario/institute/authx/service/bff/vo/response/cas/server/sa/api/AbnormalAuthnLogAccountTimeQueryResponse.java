/*
 * Narrows DefaultApiResponse to an AbnormalAuthnLogAccountTimeQueryResponseData payload; every
 * behaviour beyond the two constructors comes from the parent.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AbnormalAuthnLogAccountTimeQueryResponseData;

/**
 * AbnormalAuthnLogAccountTimeQueryResponse
 *
 */
public class AbnormalAuthnLogAccountTimeQueryResponse
		extends DefaultApiResponse<AbnormalAuthnLogAccountTimeQueryResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;

	/**
	 * Passes the payload unchanged to DefaultApiResponse, which decides how it is stored.
	 */
	public AbnormalAuthnLogAccountTimeQueryResponse(AbnormalAuthnLogAccountTimeQueryResponseData data) {
		super(data);
	}

	public AbnormalAuthnLogAccountTimeQueryResponse() {
		super();
	}

}

/*
 * Types DefaultApiResponse to carry an AbnormalAuthnLogAccountQueryResponseData payload and adds
 * no fields or logic of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AbnormalAuthnLogAccountQueryResponseData;

/**
 * AbnormalAuthnLogAccountQueryResponse
 *
 */
public class AbnormalAuthnLogAccountQueryResponse extends DefaultApiResponse<AbnormalAuthnLogAccountQueryResponseData> {

	private static final long serialVersionUID = 7190868896462861549L;

	/**
	 * Hands the payload straight to the parent constructor with no check, so a null payload passes
	 * through unchanged.
	 */
	public AbnormalAuthnLogAccountQueryResponse(AbnormalAuthnLogAccountQueryResponseData data) {
		super(data);
	}

	public AbnormalAuthnLogAccountQueryResponse() {
		super();
	}

}

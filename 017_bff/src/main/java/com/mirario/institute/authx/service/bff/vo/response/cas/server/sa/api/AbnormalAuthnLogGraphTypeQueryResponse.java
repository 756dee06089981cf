/*
 * Binds DefaultApiResponse to an AbnormalAuthnLogGraphTypeQueryResponseData payload; the class
 * only supplies constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AbnormalAuthnLogGraphTypeQueryResponseData;

/**
 * AbnormalAuthnLogGraphTypeQueryResponse
 *
 */
public class AbnormalAuthnLogGraphTypeQueryResponse extends DefaultApiResponse<AbnormalAuthnLogGraphTypeQueryResponseData> {

	/**
	 * If instances are Java-serialized, changing this value stops older serialized copies from
	 * being read back.
	 */
	private static final long serialVersionUID = 1003888157657777773L;

	/**
	 * Forwards the payload to the parent constructor without inspecting it.
	 */
	public AbnormalAuthnLogGraphTypeQueryResponse(AbnormalAuthnLogGraphTypeQueryResponseData data) {
		super(data);
	}

	public AbnormalAuthnLogGraphTypeQueryResponse() {
		super();
	}

}

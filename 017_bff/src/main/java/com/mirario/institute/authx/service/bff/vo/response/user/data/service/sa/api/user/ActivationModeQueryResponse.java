/*
 * Ties DefaultApiResponse to ActivationModeQueryResponseData so the result carries that payload
 * type and no extra state.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.ActivationModeQueryResponseData;

public class ActivationModeQueryResponse extends DefaultApiResponse<ActivationModeQueryResponseData> {
	private static final long serialVersionUID = 1003888157657777773L;
	public ActivationModeQueryResponse() {
		super();
	}
	
	/**
	 * Forwards the given payload to the base constructor without copying or validating it here.
	 */
	public ActivationModeQueryResponse(ActivationModeQueryResponseData data) {
		super(data);
	}
}

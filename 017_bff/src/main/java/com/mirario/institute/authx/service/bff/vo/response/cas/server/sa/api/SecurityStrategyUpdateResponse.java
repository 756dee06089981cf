/*
 * Types DefaultApiResponse for a SecurityStrategyUpdateResponseData payload and contributes no
 * fields or methods.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.SecurityStrategyUpdateResponseData;

/**
 * SecurityStrategyUpdateResponse
 *
 */
public class SecurityStrategyUpdateResponse extends DefaultApiResponse<SecurityStrategyUpdateResponseData> {

	private static final long serialVersionUID = 7970897723813045985L;

	/**
	 * Leaves the initial state to the parent's no-argument constructor.
	 */
	public SecurityStrategyUpdateResponse() {
		super();
	}

	/**
	 * Hands the payload to DefaultApiResponse as given, without any check.
	 */
	public SecurityStrategyUpdateResponse(SecurityStrategyUpdateResponseData data) {
		super(data);
	}

}

/*
 * Types DefaultApiResponse for a ConfigQueryResponseData payload and defines nothing else.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ConfigQueryResponseData;

/**
 * ConfigQueryResponse
 *
 */
public class ConfigQueryResponse extends DefaultApiResponse<ConfigQueryResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;

	/**
	 * Starts without a payload, using the parent's no-argument constructor.
	 */
	public ConfigQueryResponse() {
		super();
	}

	/**
	 * Forwards the payload to the parent as is, without a null check.
	 */
	public ConfigQueryResponse(ConfigQueryResponseData data) {
		super(data);
	}

}

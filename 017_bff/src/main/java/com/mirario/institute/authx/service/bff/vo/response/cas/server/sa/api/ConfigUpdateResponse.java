/*
 * Narrows DefaultApiResponse to a ConfigUpdateResponseData payload and has no logic of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ConfigUpdateResponseData;

/**
 * ConfigUpdateResponse
 *
 */
public class ConfigUpdateResponse extends DefaultApiResponse<ConfigUpdateResponseData> {

	private static final long serialVersionUID = 7970897723813045985L;

	/**
	 * Creates an instance without a payload, leaving defaults to the parent.
	 */
	public ConfigUpdateResponse() {
		super();
	}

	/**
	 * Forwards the payload to DefaultApiResponse without inspecting it.
	 */
	public ConfigUpdateResponse(ConfigUpdateResponseData data) {
		super(data);
	}

}

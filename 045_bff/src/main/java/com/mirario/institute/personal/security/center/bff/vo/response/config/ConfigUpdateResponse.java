/*
 * Wraps a ConfigUpdateResponseData payload in the shared DefaultApiResponse envelope so update
 * results reach callers in the common response shape.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.config;

import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.config.data.ConfigUpdateResponseData;

public class ConfigUpdateResponse extends DefaultApiResponse<ConfigUpdateResponseData> {

	private static final long serialVersionUID = 7970897723813045985L;

	/**
	 * Hands the payload straight to the parent constructor and sets nothing of its own.
	 */
	public ConfigUpdateResponse(ConfigUpdateResponseData data) {
		super(data);
	}
	
}

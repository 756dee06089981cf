/*
 * Wraps a ConfigQueryResponseData page in the shared DefaultApiResponse envelope so query results
 * reach callers in the common response shape.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.config;

import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.config.data.ConfigQueryResponseData;

public class ConfigQueryResponse extends DefaultApiResponse<ConfigQueryResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;

	/**
	 * Hands the page data straight to the parent constructor and sets nothing of its own.
	 */
	public ConfigQueryResponse(ConfigQueryResponseData data) {
		super(data);
	}
	
}

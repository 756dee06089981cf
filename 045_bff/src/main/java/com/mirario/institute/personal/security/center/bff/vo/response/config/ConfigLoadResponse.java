/*
 * Wraps a ConfigLoadResponseData payload in the shared DefaultApiResponse envelope so load results
 * share the common response shape.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.config;

import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.config.data.ConfigLoadResponseData;

public class ConfigLoadResponse extends DefaultApiResponse<ConfigLoadResponseData> {

	private static final long serialVersionUID = -4217411814564548232L;

	/**
	 * Passes the payload unchanged to the parent constructor and adds no state.
	 */
	public ConfigLoadResponse(ConfigLoadResponseData data) {
		super(data);
	}
	
}

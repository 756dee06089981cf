/*
 * Wraps a ConfigRemoveResponseData payload in the shared DefaultApiResponse envelope so remove
 * results reach callers in the common response shape.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.config;

import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.config.data.ConfigRemoveResponseData;

public class ConfigRemoveResponse extends DefaultApiResponse<ConfigRemoveResponseData> {

	private static final long serialVersionUID = 5466787201191750495L;

	/**
	 * Passes the payload unchanged to the parent constructor and keeps no other state.
	 */
	public ConfigRemoveResponse(ConfigRemoveResponseData data) {
		super(data);
	}
	
}

/*
 * Wraps a ConfigCreateResponseData payload in the shared DefaultApiResponse envelope so create
 * results reach callers in the common response shape.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.config;

import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.config.data.ConfigCreateResponseData;

public class ConfigCreateResponse extends DefaultApiResponse<ConfigCreateResponseData> {

	private static final long serialVersionUID = 2152187537423575822L;

	/**
	 * Hands the payload straight to the parent constructor and sets nothing of its own.
	 */
	public ConfigCreateResponse(ConfigCreateResponseData data) {
		super(data);
	}
	
}

/*
 * Specializes DefaultApiResponse to a ConfigLoadResponseData payload, with constructors only.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ConfigLoadResponseData;

/**
 * ConfigLoadResponse
 *
 */
public class ConfigLoadResponse extends DefaultApiResponse<ConfigLoadResponseData> {

	private static final long serialVersionUID = -4217411814564548232L;

	/**
	 * Relies on the parent's no-argument constructor for the initial state.
	 */
	public ConfigLoadResponse() {
		super();
	}

	/**
	 * Passes the payload unchanged to DefaultApiResponse.
	 */
	public ConfigLoadResponse(ConfigLoadResponseData data) {
		super(data);
	}

}

/*
 * Binds DefaultApiResponse to a ConfigRemoveResponseData payload, adding only constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ConfigRemoveResponseData;

/**
 * ConfigRemoveResponse
 */
public class ConfigRemoveResponse extends DefaultApiResponse<ConfigRemoveResponseData> {

	private static final long serialVersionUID = 5466787201191750495L;

	/**
	 * Creates the response empty through the parent's no-argument constructor.
	 */
	public ConfigRemoveResponse() {
		super();
	}

	/**
	 * Passes the payload unchanged to the parent, without checking it.
	 */
	public ConfigRemoveResponse(ConfigRemoveResponseData data) {
		super(data);
	}

}

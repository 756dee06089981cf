/*
 * Carries a message string back from a scope-usage delete. It is filled only through build() and
 * exposes it read-only.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

public class DevApplicationScopeUsageDeleteResponseData implements IApiResponseData {

	private static final long serialVersionUID = -3279437696977280681L;

	public static DevApplicationScopeUsageDeleteResponseData of() {
		return new DevApplicationScopeUsageDeleteResponseData();
	}

	public DevApplicationScopeUsageDeleteResponseData build(String message) {
		this.message = message;
		return this;
	}

	private String message;

	public String getMessage() {
		return message;
	}

}

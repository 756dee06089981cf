/*
 * Carries a single message string back from a rate-limit-rule delete. of() creates the instance
 * and build() sets the message and returns the same object.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

public class DevApplicationScopeApiRateLimitRuleDeleteResponseData implements IApiResponseData {

	private static final long serialVersionUID = 6581111622576620337L;

	public static DevApplicationScopeApiRateLimitRuleDeleteResponseData of() {
		return new DevApplicationScopeApiRateLimitRuleDeleteResponseData();
	}

	/**
	 * Any string is accepted, including null, and it is stored directly.
	 */
	public DevApplicationScopeApiRateLimitRuleDeleteResponseData build(String message) {
		this.message = message;
		return this;
	}

	private String message;

	public String getMessage() {
		return message;
	}

}

/*
 * Carries a single message string back from a query-string-rule delete. It is set once through
 * build() and read through getMessage().
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

public class DevApplicationScopeApiQueryStringRuleDeleteResponseData implements IApiResponseData {

	private static final long serialVersionUID = -3279437696977280681L;

	public static DevApplicationScopeApiQueryStringRuleDeleteResponseData of() {
		return new DevApplicationScopeApiQueryStringRuleDeleteResponseData();
	}

	public DevApplicationScopeApiQueryStringRuleDeleteResponseData build(String message) {
		this.message = message;
		return this;
	}

	/**
	 * There is no setter, so build() is the only way to set the message. The message is null if
	 * build() is never called.
	 */
	private String message;

	public String getMessage() {
		return message;
	}

}

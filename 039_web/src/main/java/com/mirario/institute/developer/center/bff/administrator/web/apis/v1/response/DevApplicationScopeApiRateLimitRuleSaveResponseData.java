/*
 * Returns a message after the rate-limit rules for an application's scoped API are saved. Callers
 * chain of() with build(message).
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 保存应用 scope 接口限流规则的结果
 */
@Getter
@Setter
public class DevApplicationScopeApiRateLimitRuleSaveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 131121118160709063L;

	private String message;

	public static DevApplicationScopeApiRateLimitRuleSaveResponseData of() {
		return new DevApplicationScopeApiRateLimitRuleSaveResponseData();
	}

	/**
	 * Sets the single field and returns this; a null message stays null in the response.
	 */
	public DevApplicationScopeApiRateLimitRuleSaveResponseData build(String message) {
		this.message = message;
		return this;
	}
}

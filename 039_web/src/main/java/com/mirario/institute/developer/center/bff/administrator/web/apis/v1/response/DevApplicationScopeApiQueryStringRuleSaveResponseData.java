/*
 * Returns a message after the query-string rules for an application's scoped API are saved. It is
 * filled by chaining of() and build(message).
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 保存应用 scope 接口查询参数限制的结果
 */
@Getter
@Setter
public class DevApplicationScopeApiQueryStringRuleSaveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2223671603243998713L;

	private String message;

	public static DevApplicationScopeApiQueryStringRuleSaveResponseData of() {
		return new DevApplicationScopeApiQueryStringRuleSaveResponseData();
	}

	/**
	 * The message is stored verbatim; it is a plain string, not a status code or structured
	 * result.
	 */
	public DevApplicationScopeApiQueryStringRuleSaveResponseData build(String message) {
		this.message = message;
		return this;
	}
}

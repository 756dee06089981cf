/*
 * Returns the rate-limit rules of an application scope as a list of
 * DevApplicationApiRateLimitRuleModel. of() creates an empty holder and build() attaches the list
 * and returns the holder.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationApiRateLimitRuleModel;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;

public class DevApplicationScopeApiRateLimitRuleGetResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1697168696458746734L;

	public static DevApplicationScopeApiRateLimitRuleGetResponseData of() {
		return new DevApplicationScopeApiRateLimitRuleGetResponseData();
	}

	/**
	 * The list is stored by reference, not copied, so later changes to it show in the response. A
	 * null list stays null, and an empty list is returned as empty.
	 */
	public DevApplicationScopeApiRateLimitRuleGetResponseData build(List<DevApplicationApiRateLimitRuleModel> apiRateLimitRule) {
		this.apiRateLimitRule = apiRateLimitRule;
		return this;
	}

	private List<DevApplicationApiRateLimitRuleModel> apiRateLimitRule;

	public List<DevApplicationApiRateLimitRuleModel> getApiRateLimitRule() {
		return apiRateLimitRule;
	}

}

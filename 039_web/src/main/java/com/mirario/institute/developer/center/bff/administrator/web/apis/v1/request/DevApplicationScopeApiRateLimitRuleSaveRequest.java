/*
 * Holds a list of DevApplicationApiRateLimitRuleModel objects as a request body through
 * IApiCreateRequest. Neither accessor copies or checks the list, so the caller gets back exactly
 * the list that was set, including null.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationApiRateLimitRuleModel;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;

import java.util.List;

/**
 * 应用权限 api限流规则 保存
 *
 */
public class DevApplicationScopeApiRateLimitRuleSaveRequest implements IApiCreateRequest {

	private static final long serialVersionUID = 8795396871441472137L;

	public List<DevApplicationApiRateLimitRuleModel> getApiRateLimitRule() {
		return apiRateLimitRule;
	}

	public void setApiRateLimitRule(final List<DevApplicationApiRateLimitRuleModel> apiRateLimitRule) {
		this.apiRateLimitRule = apiRateLimitRule;
	}

	private List<DevApplicationApiRateLimitRuleModel> apiRateLimitRule;
}

/*
 * Carries a two-level map as a request body: each outer String key maps to an inner map whose
 * String keys map to lists of strings. The accessors store and return the map as given, with no
 * copying and no checks.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;

import java.util.List;
import java.util.Map;

/**
 * 应用权限 字段限制  保存
 *
 */
public class DevApplicationScopeFieldLimitRequest implements IApiCreateRequest {

	private static final long serialVersionUID = 8926433431409567380L;

	public Map<String, Map<String, List<String>>> getLimitMessageMap() {
		return limitMessageMap;
	}

	public void setLimitMessageMap(final Map<String, Map<String, List<String>>> limitMessageMap) {
		this.limitMessageMap = limitMessageMap;
	}

	private Map<String, Map<String, List<String>>> limitMessageMap;
}

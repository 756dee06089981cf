/*
 * Wraps a list of service scope entities as one create request, built through the static factory
 * or the setter.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceScope;

import java.io.Serializable;
import java.util.List;

// 针对服务授权类型 Create Request
public class DevServiceScopeCreateRequest implements Serializable {
	private static final long serialVersionUID = -2966711709532842224L;
	
	private List<DevServiceScope> list;

	public List<DevServiceScope> getList() {
		return list;
	}

	public void setList(List<DevServiceScope> list) {
		this.list = list;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show in
	 * the request; a null list is kept as null.
	 */
	public static DevServiceScopeCreateRequest of(List<DevServiceScope> list) {
		DevServiceScopeCreateRequest devServiceScopeCreateRequest = new DevServiceScopeCreateRequest();
		devServiceScopeCreateRequest.setList(list);
		return devServiceScopeCreateRequest;
	}
}

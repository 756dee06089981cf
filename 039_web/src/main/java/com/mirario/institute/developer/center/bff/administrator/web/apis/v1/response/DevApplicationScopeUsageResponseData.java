/*
 * Another create-type response that extends DevApplicationScopeUsage. of() yields an empty
 * instance and build() copies a scope-usage entity's properties onto it.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;

import org.springframework.beans.BeanUtils;

public class DevApplicationScopeUsageResponseData extends DevApplicationScopeUsage implements IApiCreateResponseData {

	private static final long serialVersionUID = -3279437696977280681L;

	public static DevApplicationScopeUsageResponseData of() {
		return new DevApplicationScopeUsageResponseData();
	}

	/**
	 * Properties are copied by matching name, and referenced objects are shared, not cloned.
	 */
	public DevApplicationScopeUsageResponseData build(DevApplicationScopeUsage devApplicationScopeUsage) {
		BeanUtils.copyProperties(devApplicationScopeUsage, this);
		return this;
	}

}

/*
 * Wraps an updated business domain as an API response: of() creates an empty instance and build()
 * fills its inherited fields from the given entity, returning the same instance for chaining.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;

import org.springframework.beans.BeanUtils;

/**
 * 业务域 UpdateResponseData
 *
 */
public class DevBusinessDomainUpdateResponseData extends DevBusinessDomain implements IApiUpdateResponseData {
	private static final long serialVersionUID = -4360010969661849815L;

	public static DevBusinessDomainUpdateResponseData of() {
		return new DevBusinessDomainUpdateResponseData();
	}

	public DevBusinessDomainUpdateResponseData build(final DevBusinessDomain devBusinessDomain) {
		// Shallow copy by property name; a null entity is rejected by Spring.
		BeanUtils.copyProperties(devBusinessDomain, this);

		return this;
	}
}

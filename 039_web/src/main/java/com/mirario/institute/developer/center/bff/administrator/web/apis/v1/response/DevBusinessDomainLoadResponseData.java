/*
 * Wraps a loaded business domain as an API response: of() creates an empty instance, then build()
 * fills its inherited fields from an entity.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;

import org.springframework.beans.BeanUtils;

/**
 * 业务域 LoadResponseData
 *
 */
public class DevBusinessDomainLoadResponseData extends DevBusinessDomain implements IApiLoadResponseData {
	private static final long serialVersionUID = 3964247477535868250L;

	public static DevBusinessDomainLoadResponseData of() {
		return new DevBusinessDomainLoadResponseData();
	}

	public DevBusinessDomainLoadResponseData build(final DevBusinessDomain devBusinessDomain) {
		// Shallow copy by matching property names; Spring rejects a null source with
		// IllegalArgumentException.
		BeanUtils.copyProperties(devBusinessDomain, this);

		return this;
	}

}

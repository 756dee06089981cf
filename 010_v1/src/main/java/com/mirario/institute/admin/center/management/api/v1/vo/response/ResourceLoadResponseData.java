/*
 * Carries a Resource as the data of a load response. The subclass adds no fields, so it holds
 * exactly the Resource columns, which of fills through EntityUtils.copy.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Resource;

/**
 * The loadd Resource, with all its fields.
 */
public class ResourceLoadResponseData extends Resource implements IApiLoadResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so of is the only way to create one.
	 */
	private ResourceLoadResponseData() {
	}

	public static ResourceLoadResponseData of(Resource entity) {
		return EntityUtils.copy(entity, new ResourceLoadResponseData());
	}
}

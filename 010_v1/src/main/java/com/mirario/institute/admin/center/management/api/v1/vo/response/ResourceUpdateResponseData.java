/*
 * Turns an updated Resource into the data of an update response by passing it and a new instance
 * of this subclass to EntityUtils.copy.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiUpdateResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Resource;

/**
 * The updated Resource, with all its fields.
 */
public class ResourceUpdateResponseData extends Resource implements IApiUpdateResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so instances come only from build, which always starts from an empty object.
	 */
	private ResourceUpdateResponseData() {
	}

	public static ResourceUpdateResponseData build(Resource entity) {
		return EntityUtils.copy(entity, new ResourceUpdateResponseData());
	}
}

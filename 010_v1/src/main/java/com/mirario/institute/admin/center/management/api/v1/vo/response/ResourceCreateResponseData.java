/*
 * Turns a persisted Resource into the data of a create response. build hands the entity and a
 * fresh instance of this subclass to EntityUtils.copy, then returns the result typed as this
 * class.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Resource;

/**
 * The created Resource, with all its fields.
 */
public class ResourceCreateResponseData extends Resource implements IApiCreateResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so build is the only way to get an instance.
	 */
	private ResourceCreateResponseData() {
	}

	public static ResourceCreateResponseData build(Resource entity) {
		return EntityUtils.copy(entity, new ResourceCreateResponseData());
	}
}

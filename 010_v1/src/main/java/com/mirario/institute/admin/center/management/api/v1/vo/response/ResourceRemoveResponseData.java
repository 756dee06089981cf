/*
 * Response body for removing a resource, carrying only an id; build sends the Resource and a new
 * empty instance through EntityUtils.copy and returns the result.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Resource;

public class ResourceRemoveResponseData implements IApiRemoveResponseData {

	private static final long serialVersionUID = 2847742767960670522L;

	private String id;

	/**
	 * Private, so build is the only entry point from outside this class.
	 */
	private ResourceRemoveResponseData() {

	}

	public static ResourceRemoveResponseData build(Resource entity) {
		ResourceRemoveResponseData data = new ResourceRemoveResponseData();
		// If copy returned an object of another type, this cast would throw ClassCastException.
		return (ResourceRemoveResponseData) EntityUtils.copy(entity, data);
	}

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

}

package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.management.domain.entity.Resource;

/**
 * Binds the JSON fields onto Resource; getEntity copies them into a plain Resource.
 */
public class ResourceUpdateRequest extends Resource implements IApiRequest {
	private static final long serialVersionUID = 1L;

	public Resource getEntity() {
		return EntityUtils.copy(this, new Resource());
	}
}

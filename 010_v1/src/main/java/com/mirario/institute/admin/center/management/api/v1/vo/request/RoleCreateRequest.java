package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiCreateRequest;
import com.mirario.institute.admin.center.management.domain.entity.Role;

/**
 * Binds the JSON fields onto Role; getEntity copies them into a plain Role.
 */
public class RoleCreateRequest extends Role implements IApiCreateRequest {
	private static final long serialVersionUID = 1L;

	public Role getEntity() {
		return EntityUtils.copy(this, new Role());
	}
}

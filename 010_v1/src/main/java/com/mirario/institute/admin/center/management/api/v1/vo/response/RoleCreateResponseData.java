/*
 * Wraps a persisted Role as the data of a create response. build gives the entity and a fresh
 * instance of this subclass to EntityUtils.copy and returns the result.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Role;

/**
 * The created Role, with all its fields.
 */
public class RoleCreateResponseData extends Role implements IApiCreateResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so build is the only way to get an instance.
	 */
	private RoleCreateResponseData() {
	}

	public static RoleCreateResponseData build(Role entity) {
		return EntityUtils.copy(entity, new RoleCreateResponseData());
	}
}

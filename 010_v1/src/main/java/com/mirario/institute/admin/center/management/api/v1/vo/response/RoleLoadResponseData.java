/*
 * Carries a Role as the data of a load response. It adds no fields of its own, so it holds exactly
 * the Role columns filled by EntityUtils.copy.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Role;

/**
 * The loadd Role, with all its fields.
 */
public class RoleLoadResponseData extends Role implements IApiLoadResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so of is the only way to create one.
	 */
	private RoleLoadResponseData() {
	}

	public static RoleLoadResponseData of(Role entity) {
		return EntityUtils.copy(entity, new RoleLoadResponseData());
	}
}

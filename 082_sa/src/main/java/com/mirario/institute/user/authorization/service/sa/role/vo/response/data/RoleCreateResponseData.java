/*
 * Response payload that is itself a Role; build copies an entity's fields through DomainUtils.copy
 * into a new instance of this type.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

/**
 * The role as stored.
 */
public class RoleCreateResponseData extends Role implements IApiCreateResponseData {

	private static final long serialVersionUID = 1L;

	/**
	 * Accepts any Role, including a subtype, since the copy target is always a fresh
	 * RoleCreateResponseData.
	 */
	public static RoleCreateResponseData build(Role entity) {
		return DomainUtils.copy(entity, new RoleCreateResponseData());
	}

}

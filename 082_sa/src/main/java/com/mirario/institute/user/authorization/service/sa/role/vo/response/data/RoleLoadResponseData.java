/*
 * Response payload that is itself a Role; build fills a new instance from a loaded entity through
 * DomainUtils.copy.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

/**
 * The role as stored.
 */
public class RoleLoadResponseData extends Role implements IApiLoadResponseData {

	private static final long serialVersionUID = 1L;

	/**
	 * The entity is the copy source and a fresh RoleLoadResponseData is the target; the target is
	 * returned.
	 */
	public static RoleLoadResponseData build(Role entity) {
		return DomainUtils.copy(entity, new RoleLoadResponseData());
	}

}

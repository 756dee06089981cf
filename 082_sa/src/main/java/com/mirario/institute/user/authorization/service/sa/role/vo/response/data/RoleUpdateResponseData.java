/*
 * Response payload that is itself a Role; build copies the updated entity's fields into a new
 * instance through DomainUtils.copy.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiUpdateResponseData;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

/**
 * The role as stored.
 */
public class RoleUpdateResponseData extends Role implements IApiUpdateResponseData {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes the entity as returned by the update, so the payload shows its state after updating.
	 */
	public static RoleUpdateResponseData build(Role entity) {
		return DomainUtils.copy(entity, new RoleUpdateResponseData());
	}

}

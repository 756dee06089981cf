/*
 * Carries the role fields sent for an update; buildEntity copies them onto a new plain Role, so
 * callers get an entity that is not of this request type.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.request;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

/**
 * Role fields to update.
 */
public class RoleUpdateRequest extends Role implements IApiUpdateRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * The copy is made by DomainUtils.copy from this request into a fresh Role, and the result is
	 * returned.
	 */
	public Role buildEntity() {
		return DomainUtils.copy(this, new Role());
	}

}

/*
 * Turns a role-create request into a Role entity, with no extra fields of its own.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.request;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.request.IApiCreateRequest;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

public class BizAdminRoleCreateRequest extends Role implements IApiCreateRequest {

	private static final long serialVersionUID = -562889616624605677L;

	/**
	 * The request already is a Role, so the only step is to pass it with a fresh Role to
	 * DomainUtils.copy and return the result.
	 */
	public Role buildEntity() {
		Role entity = new Role();
		entity = (Role) DomainUtils.copy(this, entity);
		return entity;
	}

}

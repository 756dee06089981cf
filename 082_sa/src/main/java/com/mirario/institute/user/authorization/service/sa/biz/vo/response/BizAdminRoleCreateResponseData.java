/*
 * Response data for a created role, a Role subclass with the same properties; build passes the
 * entity and a fresh instance of this class to DomainUtils.copy and returns its result.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

/**
 * The role as stored.
 */
public class BizAdminRoleCreateResponseData extends Role implements IApiCreateResponseData {

	private static final long serialVersionUID = 1L;

	public static BizAdminRoleCreateResponseData build(Role entity) {
		return DomainUtils.copy(entity, new BizAdminRoleCreateResponseData());
	}

}

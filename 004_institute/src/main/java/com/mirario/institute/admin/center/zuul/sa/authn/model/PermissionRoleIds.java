package com.mirario.institute.admin.center.zuul.sa.authn.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A permission of admin-center-sa with the ids of the roles that hold it.
 */
@Getter
@Setter
public class PermissionRoleIds extends Permission {
	private static final long serialVersionUID = 1L;

	private List<String> roleIds;

	/** True when the user's roles (role codes as "__ROLE_CODE__" + code, ids as "__ROLE_ID__" + id) include one of them. */
	public boolean matches(List<String> userRoles) {
		return roleIds != null && roleIds.stream().anyMatch(roleId -> userRoles.contains("__ROLE_ID__" + roleId));
	}
}

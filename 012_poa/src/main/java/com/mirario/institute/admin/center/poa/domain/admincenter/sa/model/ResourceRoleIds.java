package com.mirario.institute.admin.center.poa.domain.admincenter.sa.model;

import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A resource (API) of admin-center-sa with the ids of the roles that hold it.
 */
@Getter
@Setter
public class ResourceRoleIds implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String applicationId;
	private String code;
	private String name;
	private String memo;
	private String status;
	private String method;
	private String path;
	private String access;
	private List<String> roleIds;

	/** True when the user holds one of the roles (userRoles as "__ROLE_ID__" + id). */
	public boolean matches(List<String> userRoles) {
		return roleIds != null && roleIds.stream().anyMatch(roleId -> userRoles.contains("__ROLE_ID__" + roleId));
	}
}

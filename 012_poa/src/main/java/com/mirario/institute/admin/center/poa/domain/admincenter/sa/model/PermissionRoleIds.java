package com.mirario.institute.admin.center.poa.domain.admincenter.sa.model;

import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A permission (application, menu or operation) of admin-center-sa with the ids of the roles that hold it.
 */
@Getter
@Setter
public class PermissionRoleIds implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String applicationId;
	private String parentId;
	private String code;
	private String name;
	private String enName;
	private String memo;
	private String status;
	private String type;
	private String supportIdentity;
	private String icon;
	private String origin;
	private String url;
	private String target;
	private Integer order;
	private List<String> roleIds;

	/** True when the user holds one of the roles (userRoles as "__ROLE_ID__" + id). */
	public boolean matches(List<String> userRoles) {
		return roleIds != null && roleIds.stream().anyMatch(roleId -> userRoles.contains("__ROLE_ID__" + roleId));
	}
}

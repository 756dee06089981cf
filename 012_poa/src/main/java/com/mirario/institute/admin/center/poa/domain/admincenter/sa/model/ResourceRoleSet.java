package com.mirario.institute.admin.center.poa.domain.admincenter.sa.model;

import com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.entity.Role;
import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A resource (API) of admin-center-sa with the roles that hold it.
 */
@Getter
@Setter
public class ResourceRoleSet implements Serializable {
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
	private List<Role> roles;

	/** True when the user holds one of the roles (userRoles as "__ROLE_CODE__" + code). */
	public boolean matches(List<String> userRoles) {
		return roles != null && roles.stream().anyMatch(role -> userRoles.contains("__ROLE_CODE__" + role.getCode()));
	}
}

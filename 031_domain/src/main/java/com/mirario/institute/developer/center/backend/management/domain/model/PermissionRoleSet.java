/*
 * Extends Permission with the list of roles attached to it. An instance is built by passing a
 * permission and the new object to EntityUtils.copy, then storing the roles. The class has no
 * @Entity of its own, so it is not mapped as a separate entity.
 */
package com.mirario.institute.developer.center.backend.management.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Permission及可访问它的角色
 */
@Getter
@Setter
public class PermissionRoleSet extends Permission implements Serializable {

	private static final long serialVersionUID = 16642635020032L;

	List<Role> roles;

	public PermissionRoleSet(Permission permission, List<Role> roles) {
		EntityUtils.copy(permission, this);
		// Only the reference is kept, so later changes to the caller's list show through this
		// object.
		this.roles = roles;
	}
}

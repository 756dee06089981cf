/*
 * Extends Resource with the list of roles that reach it. The constructor passes the resource and
 * the new instance to EntityUtils.copy, then attaches the roles. The class has no @Entity
 * annotation, so it is not mapped itself.
 */
package com.mirario.institute.developer.center.backend.management.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.management.domain.entity.Resource;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Resource及可访问它的角色
 */
@Getter
@Setter
public class ResourceRoleSet extends Resource implements Serializable {

	private static final long serialVersionUID = 49763566927727L;

	List<Role> roles;

	public ResourceRoleSet(Resource resource, List<Role> roles) {
		EntityUtils.copy(resource, this);
		// Stores the caller's list reference as is, without copying it.
		this.roles = roles;
	}
}

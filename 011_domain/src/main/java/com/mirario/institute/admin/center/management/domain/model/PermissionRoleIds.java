/*
 * Permission paired with the ids of the roles linked to it. The permission's own fields are copied
 * into this object, so it can be used wherever a Permission is expected.
 */
package com.mirario.institute.admin.center.management.domain.model;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.modal.IModal;
import com.mirario.institute.admin.center.management.domain.entity.Permission;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PermissionRoleIds extends Permission implements IModal{

	private static final long serialVersionUID = -1823157193945264156L;

	/**
	 * Package-private, but Lombok still generates a public getter and setter; the constructor
	 * stores the caller's collection, so later changes to it show through here.
	 */
	Collection<String> roleIds;


	public PermissionRoleIds(Permission permission, Collection<String> roleIds) {
		EntityUtils.copy(permission, this);
		
		this.roleIds = roleIds;
	}
	
	


	

}

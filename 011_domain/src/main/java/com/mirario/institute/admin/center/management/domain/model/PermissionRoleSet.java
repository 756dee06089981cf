/*
 * Read model pairing a Permission with the roles that hold it. The constructor copies the
 * permission's columns onto this subclass with EntityUtils.copy, then keeps the given role list.
 */
package com.mirario.institute.admin.center.management.domain.model;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.modal.IModal;
import com.mirario.institute.admin.center.management.domain.entity.Permission;
import com.mirario.institute.admin.center.management.domain.entity.Role;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PermissionRoleSet extends Permission implements IModal{
	private static final long serialVersionUID = 1L;

	/**
	 * No access modifier, so code in the same package can use it directly; Lombok adds getRoles
	 * and setRoles.
	 */
	List<Role> roles;

	/**
	 * A permission view that carries the roles holding it.
	 */
	public PermissionRoleSet(Permission permission, List<Role> roles) {
		EntityUtils.copy(permission, this);
		// Stored by reference, so a null or later-changed list shows through.
		this.roles = roles;
	}
}

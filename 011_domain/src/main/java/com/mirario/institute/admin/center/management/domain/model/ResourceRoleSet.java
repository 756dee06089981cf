/*
 * Read model pairing a Resource with the roles that hold it. The constructor copies the resource's
 * columns onto this subclass, then keeps the given role list.
 */
package com.mirario.institute.admin.center.management.domain.model;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.modal.IModal;
import com.mirario.institute.admin.center.management.domain.entity.Resource;
import com.mirario.institute.admin.center.management.domain.entity.Role;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceRoleSet extends Resource implements IModal{
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private field; Lombok adds getRoles and setRoles.
	 */
	List<Role> roles;

	/**
	 * A resource view that carries the roles holding it.
	 */
	public ResourceRoleSet(Resource resource, List<Role> roles) {
		EntityUtils.copy(resource, this);
		// Stored by reference, not copied, so a null list stays null.
		this.roles = roles;
	}
}

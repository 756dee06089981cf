/*
 * Resource paired with the ids of the roles linked to it. The resource's own fields are copied
 * into this object, so it can stand in for a Resource.
 */
package com.mirario.institute.admin.center.management.domain.model;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.modal.IModal;
import com.mirario.institute.admin.center.management.domain.entity.Resource;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceRoleIds extends Resource implements IModal{

	private static final long serialVersionUID = 2220390504237330816L;

	/**
	 * Package-private, yet Lombok still generates public accessors; the constructor keeps the
	 * caller's collection as given.
	 */
	Collection<String> roleIds;

	public ResourceRoleIds(Resource resource, Collection<String> roleIds) {
		EntityUtils.copy(resource, this);
		
		this.roleIds = roleIds;
	}
	
	


	

}

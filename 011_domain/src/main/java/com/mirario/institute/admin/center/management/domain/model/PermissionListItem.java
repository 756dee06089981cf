/*
 * Permission enriched with its owning Application and parent Permission for list views. The
 * constructor fills the inherited Permission fields, then stores the two references.
 */
package com.mirario.institute.admin.center.management.domain.model;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.management.domain.entity.Application;
import com.mirario.institute.admin.center.management.domain.entity.Permission;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PermissionListItem extends Permission{

	private static final long serialVersionUID = -4872049676485907634L;

	private Application application;
	
	private Permission parent;

	/**
	 * Fields inherited from Permission are filled by EntityUtils.copy before the extra references
	 * are set; application and parent are stored as given, and null is not checked.
	 */
	public PermissionListItem(Permission permission, Application application, Permission parent) {
		EntityUtils.copy(permission, this);
		
		this.application = application;
		this.parent = parent;
	}
	
	
}

package com.mirario.institute.admin.center.management.domain.model;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.management.domain.entity.Application;
import com.mirario.institute.admin.center.management.domain.entity.Resource;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceListItem extends Resource{
	private static final long serialVersionUID = 1L;

	private Application application;

	/**
	 * Copies the resource's fields onto this object and attaches its application, which may be null.
	 */
	public ResourceListItem(Resource resource, Application application) {
		EntityUtils.copy(resource, this);
		this.application = application;
	}
}

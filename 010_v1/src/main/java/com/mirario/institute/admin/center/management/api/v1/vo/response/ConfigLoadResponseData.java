/*
 * Response payload that is itself a Config and is filled from a loaded entity through build.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Config;

/**
 * The loadd Config, with all its fields.
 */
public class ConfigLoadResponseData extends Config implements IApiLoadResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so build is the only way to create one.
	 */
	private ConfigLoadResponseData() {
	}

	public static ConfigLoadResponseData build(Config entity) {
		// EntityUtils.copy moves the entity's fields into a fresh instance and returns it as this
		// subclass.
		return EntityUtils.copy(entity, new ConfigLoadResponseData());
	}
}

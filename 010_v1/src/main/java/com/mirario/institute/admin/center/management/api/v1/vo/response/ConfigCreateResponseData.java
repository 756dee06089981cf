/*
 * Response payload that is itself a Config and is filled from an entity through build.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Config;

/**
 * The created Config, with all its fields.
 */
public class ConfigCreateResponseData extends Config implements IApiCreateResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so instances come only from build.
	 */
	private ConfigCreateResponseData() {
	}

	public static ConfigCreateResponseData build(Config entity) {
		// EntityUtils.copy fills a new instance from the entity, and its result comes back typed
		// as this subclass.
		return EntityUtils.copy(entity, new ConfigCreateResponseData());
	}
}

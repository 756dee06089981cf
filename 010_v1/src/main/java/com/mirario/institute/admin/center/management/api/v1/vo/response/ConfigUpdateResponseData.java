/*
 * Response payload that is itself a Config and is filled from the updated entity through build.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiUpdateResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Config;

/**
 * The updated Config, with all its fields.
 */
public class ConfigUpdateResponseData extends Config implements IApiUpdateResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so instances come only from build.
	 */
	private ConfigUpdateResponseData() {
	}

	/**
	 * EntityUtils.copy fills a new instance from the entity, and its result comes back typed as
	 * this subclass.
	 */
	public static ConfigUpdateResponseData build(Config entity) {
		return EntityUtils.copy(entity, new ConfigUpdateResponseData());
	}
}

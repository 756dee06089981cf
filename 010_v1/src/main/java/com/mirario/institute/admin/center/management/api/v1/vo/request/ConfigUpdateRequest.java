package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.management.domain.entity.Config;

/**
 * Binds the JSON fields onto Config; getEntity copies them into a plain Config.
 */
public class ConfigUpdateRequest extends Config implements IApiRequest {
	private static final long serialVersionUID = 1L;

	public Config getEntity() {
		return EntityUtils.copy(this, new Config());
	}
}

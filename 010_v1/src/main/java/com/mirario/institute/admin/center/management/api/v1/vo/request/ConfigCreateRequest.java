/*
 * Receives configuration fields for a create call by extending Config; getEntity passes itself and
 * a new Config to EntityUtils.copy and returns the result cast to Config.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.request.IApiCreateRequest;
import com.mirario.institute.admin.center.management.domain.entity.Config;

public class ConfigCreateRequest extends Config implements IApiCreateRequest {

	private static final long serialVersionUID = 8380208871984763567L;

	public Config getEntity() {
		return (Config) EntityUtils.copy(this, new Config());
	}
}

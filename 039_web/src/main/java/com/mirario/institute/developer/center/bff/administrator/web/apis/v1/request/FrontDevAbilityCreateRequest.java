/*
 * Takes an ability as a request body by extending DevAbility itself. validate requires a non-empty
 * name and description: null or "" fail, but "  " passes. buildEntity copies every bean property
 * into a new plain DevAbility, so the subclass itself is not passed on.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

public class FrontDevAbilityCreateRequest extends DevAbility implements IApiCreateRequest {

	private static final long serialVersionUID = -1482386020970063718L;

	public DevAbility buildEntity() {
		DevAbility entity = new DevAbility();
		BeanUtils.copyProperties(this, entity);
		return entity;
	}

	public boolean validate() {
		if (StringUtils.isEmpty(this.getName()) || StringUtils.isEmpty(this.getDescription())) {
			return false;
		}
		return true;
	}
}

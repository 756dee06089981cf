/*
 * The update counterpart of the create request, with the same rules: validate requires a non-empty
 * name and description and checks no other property. buildEntity copies all bean properties into a
 * new plain DevAbility.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

public class FrontDevAbilityUpdateRequest extends DevAbility implements IApiUpdateRequest {

	private static final long serialVersionUID = 9081435631125704359L;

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

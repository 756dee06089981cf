/*
 * Returns an updated ability as a subclass of the ability entity, so the response carries the same
 * properties. of() makes an empty instance and build fills it from an entity.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;
import org.springframework.beans.BeanUtils;

/**
 * 修改后的基础能力
 */
public class DevAbilityUpdateResponseData extends DevAbility implements IApiUpdateResponseData {

	private static final long serialVersionUID = 1526861306820639728L;

	public static DevAbilityUpdateResponseData of() {
		return new DevAbilityUpdateResponseData();
	}

	/**
	 * Spring's copyProperties matches getter and setter pairs by name and copies shallowly, so
	 * nested objects stay shared with the source entity.
	 */
	public DevAbilityUpdateResponseData build(DevAbility devAbility) {
		BeanUtils.copyProperties(devAbility, this);
		return this;
	}
}

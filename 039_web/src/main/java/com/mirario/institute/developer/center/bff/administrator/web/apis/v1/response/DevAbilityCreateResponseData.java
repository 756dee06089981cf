/*
 * Returns a newly created DevAbility in create-response form. of() makes an empty instance and
 * build copies an entity's properties onto it.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;

import org.springframework.beans.BeanUtils;

public class DevAbilityCreateResponseData extends DevAbility implements IApiCreateResponseData {

	private static final long serialVersionUID = 5963129056904749226L;

	public static DevAbilityCreateResponseData of() {
		return new DevAbilityCreateResponseData();
	}

	/**
	 * BeanUtils copies each matching property from devAbility onto this object. Nested objects are
	 * shared, and the method returns this for chaining.
	 */
	public DevAbilityCreateResponseData build(DevAbility devAbility) {
		BeanUtils.copyProperties(devAbility, this);
		return this;
	}

}

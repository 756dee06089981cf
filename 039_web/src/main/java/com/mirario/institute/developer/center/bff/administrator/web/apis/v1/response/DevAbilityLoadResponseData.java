/*
 * Presents a loaded DevAbility as a load response. It is built by of() and then build(entity),
 * which copies the entity's properties onto the new instance.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;

import org.springframework.beans.BeanUtils;

public class DevAbilityLoadResponseData extends DevAbility implements IApiLoadResponseData {

	private static final long serialVersionUID = 997481863614712099L;

	public static DevAbilityLoadResponseData of() {
		return new DevAbilityLoadResponseData();
	}

	/**
	 * Copies matching bean properties from the given entity onto this object, sharing nested
	 * objects. It returns this so it can follow of() directly.
	 */
	public DevAbilityLoadResponseData build(DevAbility devAbility) {
		BeanUtils.copyProperties(devAbility, this);
		return this;
	}

}

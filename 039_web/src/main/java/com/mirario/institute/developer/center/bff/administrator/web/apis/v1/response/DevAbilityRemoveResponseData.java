/*
 * Marks a removed DevAbility as a remove response. of().build() returns an instance whose
 * inherited fields all keep their defaults.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;

public class DevAbilityRemoveResponseData extends DevAbility implements IApiRemoveResponseData {

	private static final long serialVersionUID = 1628115692655049254L;

	public static DevAbilityRemoveResponseData of() {
		return new DevAbilityRemoveResponseData();
	}

	/**
	 * Changes nothing and returns this, so any values must be set through the inherited setters.
	 */
	public DevAbilityRemoveResponseData build() {
		return this;
	}

}

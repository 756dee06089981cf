/*
 * Wraps an application's usage record for one ability. of() builds an empty holder and
 * build(abilityUsage) stores the record and returns the same instance.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用开通的基础能力
 */
@Getter
@Setter
public class DevApplicationAbilityModelResponseData implements IApiResponseData {

	private static final long serialVersionUID = 573118256288457235L;

	/**
	 * A reference to the remote entity, not a copy, so the response serializes whatever state that
	 * object holds.
	 */
	private DevApplicationAbilityUsage abilityUsage;

	public static DevApplicationAbilityModelResponseData of() {
		return new DevApplicationAbilityModelResponseData();
	}

	/**
	 * A null argument is stored as is, and the response then has no usage record.
	 */
	public DevApplicationAbilityModelResponseData build(DevApplicationAbilityUsage abilityUsage) {
		this.abilityUsage = abilityUsage;
		return this;
	}
}

/*
 * Records one base ability opened by an application. It pairs application and ability ids with a
 * settings string, status, enabled flag, apply reason and scope-used flag.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用开通的一个基础能力及其设置
 */
@Getter
@Setter
public class DevApplicationAbilityUsage extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private String applicationId;

	private String abilityId;

	private String abilitySettings;

	private Integer status;

	private Boolean enabled;

	private String applyReason;

	private Boolean scopeUsed;

}

/*
 * Records one scope used by an application under an ability. It keys on the three ids and holds
 * the apply time, enabled flag and a field info string.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import java.util.Date;
import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用使用的一个 scope
 */
@Getter
@Setter
public class DevApplicationScopeUsage extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private String applicationId;

	private String abilityId;

	private String scopeId;

	private Date applyTime;

	private Boolean enabled;

	private String fieldInfo;

}

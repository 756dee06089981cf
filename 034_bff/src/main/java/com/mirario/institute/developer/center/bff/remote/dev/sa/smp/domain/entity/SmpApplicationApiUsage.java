/*
 * Records one SMP API used by an application, keyed by application, ability and API identifiers,
 * with the time it was applied for held as a Date.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用使用的一个 SMP API
 */
@Getter
@Setter
public class SmpApplicationApiUsage extends ABaseEntity {

	private static final long serialVersionUID = -4830569541167402519L;

	private String applicationId;

	private String abilityId;

	private String apiId;

	private Date applyTime;
}

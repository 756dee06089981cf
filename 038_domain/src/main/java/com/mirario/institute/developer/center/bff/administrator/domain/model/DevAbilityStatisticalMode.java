/*
 * Declares no fields of its own, so every property it carries is inherited from ABaseEntity; only
 * a serialVersionUID is added.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 基础能力统计的一行
 */
@Getter
@Setter
public class DevAbilityStatisticalMode extends ABaseEntity {

	private static final long serialVersionUID = 1153460955181773947L;
}

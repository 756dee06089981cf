/*
 * Declares no fields of its own, so each property of an application call row comes from
 * ABaseEntity.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用调用情况的一行
 */
@Getter
@Setter
public class DevQueryAppCallOfAppModel extends ABaseEntity {

	private static final long serialVersionUID = 1899172957899485101L;
}

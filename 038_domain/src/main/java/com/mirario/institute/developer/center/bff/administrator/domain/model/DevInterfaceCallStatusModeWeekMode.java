/*
 * Adds only a serialVersionUID, so each property of this one-day row is inherited from
 * ABaseEntity.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 一天的接口调用情况
 */
@Getter
@Setter
public class DevInterfaceCallStatusModeWeekMode extends ABaseEntity {

	private static final long serialVersionUID = 2733065786432745952L;
}

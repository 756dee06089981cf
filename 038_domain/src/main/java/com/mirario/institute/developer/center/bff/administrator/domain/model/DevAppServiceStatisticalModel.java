/*
 * Declares no fields of its own; each property of a statistics row is inherited from ABaseEntity,
 * with a serialVersionUID added.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用与服务统计的一行
 */
@Getter
@Setter
public class DevAppServiceStatisticalModel extends ABaseEntity {

	private static final long serialVersionUID = 2214991707137394914L;
}

/*
 * API parameter entity that adds no fields beyond those of ABaseEntity.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 接口参数
 */
@Getter
@Setter
public class DevServiceApiParameter extends ABaseEntity {

	private static final long serialVersionUID = 1L;

}

/*
 * Declares no fields of its own; all call status properties are inherited from ABaseEntity, with a
 * serialVersionUID added.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 接口调用情况
 */
@Getter
@Setter
public class DevInterfaceCallStatusMode extends ABaseEntity {

	private static final long serialVersionUID = 4458815154752824921L;
}

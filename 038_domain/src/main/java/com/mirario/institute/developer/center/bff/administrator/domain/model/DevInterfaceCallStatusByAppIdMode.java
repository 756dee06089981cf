/*
 * Declares no fields of its own, so every property it carries is inherited from ABaseEntity; only
 * a serialVersionUID is added.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 某应用的一个接口的调用情况
 */
@Getter
@Setter
public class DevInterfaceCallStatusByAppIdMode extends ABaseEntity {

	private static final long serialVersionUID = 1159864032733932257L;
}

/*
 * Adds nothing beyond a serialVersionUID, so each property of this per-application row comes from
 * ABaseEntity.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 一个应用的接口调用情况
 */
@Getter
@Setter
public class DevInterfaceCallStatusByAppMode extends ABaseEntity {

	private static final long serialVersionUID = 3448070039129774892L;
}

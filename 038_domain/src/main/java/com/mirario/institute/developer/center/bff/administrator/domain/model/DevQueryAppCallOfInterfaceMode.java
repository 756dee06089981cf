/*
 * Adds nothing beyond a serialVersionUID; every property of this row is inherited from
 * ABaseEntity.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 接口被应用调用情况的一行
 */
@Getter
@Setter
public class DevQueryAppCallOfInterfaceMode extends ABaseEntity {

	private static final long serialVersionUID = 46461675129748425L;
}

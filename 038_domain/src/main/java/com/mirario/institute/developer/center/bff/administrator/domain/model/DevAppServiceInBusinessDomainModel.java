/*
 * Adds no fields beyond a serialVersionUID, so its properties all come from ABaseEntity; it stands
 * for one business domain's row.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 一个业务域的应用与服务数
 */
@Getter
@Setter
public class DevAppServiceInBusinessDomainModel extends ABaseEntity {

	private static final long serialVersionUID = 3652604266164862469L;
}

/*
 * Extends ABaseEntity with only a serviceName string, naming the service that one row of call
 * figures belongs to.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 一个服务的接口调用情况
 */
@Getter
@Setter
public class DevInterfaceCallStatusByServiceMode extends ABaseEntity {

	private static final long serialVersionUID = 602528828678146686L;

	private String serviceName;
}

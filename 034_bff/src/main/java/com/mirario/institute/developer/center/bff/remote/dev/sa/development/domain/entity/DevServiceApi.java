/*
 * One API of a service, identified by operation id and API version and tied to a scope and a
 * service.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务的一个接口
 */
@Getter
@Setter
public class DevServiceApi extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private String scopeId;

	private String serviceId;

	private String apiVersion;

	private String operationId;

}

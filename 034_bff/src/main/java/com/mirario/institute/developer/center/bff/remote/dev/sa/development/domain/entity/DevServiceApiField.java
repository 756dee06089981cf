/*
 * One field returned by a service API, located by a jsonpath with a title and comment. It is tied
 * to the scope, operation, service and API version and to the owning organization's id, code and
 * name.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 接口返回字段
 */
@Getter
@Setter
public class DevServiceApiField extends ABaseEntity {

	private static final long serialVersionUID = 1L;

	private String scopeId;

	private String operationId;

	private String jsonpath;

	private String title;

	private String organizationCode;

	private String organizationId;

	private String fieldId;

	private String fieldComment;

	private String organizationName;

	private String serviceId;

	private String apiVersion;

}

/*
 * Serializable Lombok bean naming one API by service id, API version and operation id; a list of
 * these forms the webhook request body.
 */
package com.mirario.institute.developer.center.bff.remote.webhook.apifield;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 向 webhook 查询字段授权组织时的接口标识
 */
@Getter
@Setter
public class ApiFieldOperationId implements Serializable {

	private static final long serialVersionUID = 4163029875328154706L;

	private String serviceId;

	private String apiVersion;

	private String operationId;
}

/*
 * Serializable Lombok bean naming one API by service id, API version and operation id, for API
 * information lookups.
 */
package com.mirario.institute.developer.center.bff.remote.webhook.apiinfo;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 向 webhook 查询接口信息时的接口标识
 */
@Getter
@Setter
public class ApiInfoOperationId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceId;

	private String apiVersion;

	private String operationId;

}

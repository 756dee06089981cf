package com.mirario.institute.poa.app.api;

import lombok.Data;

/**
 * Names one operation (service id, API version, operation id) whose latest edit is meant.
 */
@Data
public class ApiLatestCordDto {
	private String serviceId;
	private String apiVersion;
	private String operationId;
}

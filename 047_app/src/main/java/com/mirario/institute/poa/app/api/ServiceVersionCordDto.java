package com.mirario.institute.poa.app.api;

import lombok.Data;

/**
 * Names one API version (service id, API version) whose latest APIs are meant.
 */
@Data
public class ServiceVersionCordDto {
	private String serviceId;
	private String apiVersion;
}

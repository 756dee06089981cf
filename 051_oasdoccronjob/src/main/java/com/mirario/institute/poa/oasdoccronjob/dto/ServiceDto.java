/*
 * Carries a service id with its API versions; the list starts empty and is handed out directly, so
 * callers fill it through the getter.
 */
package com.mirario.institute.poa.oasdoccronjob.dto;

import java.util.ArrayList;
import java.util.List;

public class ServiceDto {
	private String serviceId;

	private List<ApiVersionDto> apiVersions = new ArrayList<>();

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public List<ApiVersionDto> getApiVersions() {
		return apiVersions;
	}
}

/*
 * Carries a version string with its API specs; the list starts empty and is returned as is, so
 * callers add to it.
 */
package com.mirario.institute.poa.oasdoccronjob.dto;

import java.util.ArrayList;
import java.util.List;

public class ApiVersionDto {
	private String version;

	private List<ApiSpecDto> apiSpecs = new ArrayList<>();

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<ApiSpecDto> getApiSpecs() {
		return apiSpecs;
	}
}

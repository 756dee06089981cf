package com.mirario.institute.poa.app.apiversion;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Creates an unpublished API version of a service.
 */
@Getter
@AllArgsConstructor
public class ApiVersionCreatCmd {
	private final String serviceId;
	private final String apiVersion;
}

package com.mirario.institute.poa.app.apifieldauthz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Whether field authorization is on for one operation.
 */
@Getter
@AllArgsConstructor
public class ApiFieldAuthzQueryResp {
	private final String serviceId;
	private final String apiVersion;
	private final String operationId;
	private final boolean enable;
}

package com.mirario.institute.poa.app.apifieldauthz;

import lombok.Data;

/**
 * Turns field authorization of one operation on or off.
 */
@Data
public class ApiFieldAuthzUpdateCmd {
	private String serviceId;
	private String apiVersion;
	private String operationId;
	private boolean enable;
}

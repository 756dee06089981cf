package com.mirario.institute.poa.app.client;

import com.fasterxml.jackson.annotation.JsonRawValue;

import lombok.Data;

/**
 * A client's jsonpaths skipped by field modification of one operation; responseJsonpaths is JSON text, written as is.
 */
@Data
public class ClientQueryFieldModSkipResp {
	private String serviceId;
	private String apiVersion;
	private String operationId;
	@JsonRawValue
	private String responseJsonpaths;
}

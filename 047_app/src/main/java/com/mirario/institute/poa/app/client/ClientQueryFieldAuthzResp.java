package com.mirario.institute.poa.app.client;

import com.fasterxml.jackson.annotation.JsonRawValue;

import lombok.Data;

/**
 * A client's stored jsonpaths of one operation; responseJsonpaths is JSON text, written as is.
 */
@Data
public class ClientQueryFieldAuthzResp {
	private String serviceId;
	private String apiVersion;
	private String operationId;
	@JsonRawValue
	private String responseJsonpaths;
}

package com.mirario.institute.poa.app.client;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * The response fields (jsonpaths by status code) one client may see of one operation.
 */
@Data
public class ClientUpdateFieldAuthzCmd {
	private String serviceId;
	private String apiVersion;
	private String operationId;
	private Map<String, List<String>> responseJsonpaths;
}

package com.mirario.institute.poa.app.client;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * The response fields (jsonpaths by status code) of one operation that field modification leaves unchanged for one client.
 */
@Data
public class ClientUpdateFieldModSkipCmd {
	private String serviceId;
	private String apiVersion;
	private String operationId;
	private Map<String, List<String>> responseJsonpaths;
}

package com.mirario.institute.poa.domain.oauth2client;

import com.mirario.institute.poa.domain.api.Api;

/**
 * A client's response jsonpaths (JSON text) skipped by field modification for one API, as dumped for backup.
 */
public class ApiFieldModSkipDump {

	private Api.Key apiKey;
	private String responseJsonpaths;

	public ApiFieldModSkipDump() {
	}

	public ApiFieldModSkipDump(Api.Key apiKey, String responseJsonpaths) {
		this.apiKey = apiKey;
		this.responseJsonpaths = responseJsonpaths;
	}

	public Api.Key getApiKey() {
		return apiKey;
	}

	public String getResponseJsonpaths() {
		return responseJsonpaths;
	}
}

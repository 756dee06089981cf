package com.mirario.institute.poa.domain.oauth2client;

import com.mirario.institute.poa.domain.api.Api;

/**
 * A client's stored response jsonpaths (JSON text) for one API, as dumped for backup.
 */
public class ApiAuthzFieldDump {

	private Api.Key apiKey;
	private String responseJsonpaths;

	public ApiAuthzFieldDump() {
	}

	public ApiAuthzFieldDump(Api.Key apiKey, String responseJsonpaths) {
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

/*
 * Carries one API key string in a response, set through of().build(key).
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

public class ApplicationUniauthRefreshApiKeyResponseData implements IApiResponseData {

	private static final long serialVersionUID = -5894605924678412134L;

	public static ApplicationUniauthRefreshApiKeyResponseData of() {
		return new ApplicationUniauthRefreshApiKeyResponseData();
	}

	/**
	 * Stores the string as given, null or empty included, and returns this for chaining.
	 */
	public ApplicationUniauthRefreshApiKeyResponseData build(String apiKey) {
		this.apiKey = apiKey;
		return this;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	
	public String getApiKey() {
		return apiKey;
	}

	private String apiKey;

}

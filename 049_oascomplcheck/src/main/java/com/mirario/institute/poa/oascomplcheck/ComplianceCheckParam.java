/*
 * Carries the base URL, service id, API version and case-check flag that the checker copies into
 * the validation context.
 */
package com.mirario.institute.poa.oascomplcheck;

public class ComplianceCheckParam {
	private String baseUrl;
	private String serviceId;
	private String apiVersion;
	/**
	 * Defaults to true, and the checker adds its skip attribute only when this is false.
	 */
	private boolean checkCase = true;
	
	public ComplianceCheckParam(String baseUrl, String serviceId, String apiVersion) {
		this.baseUrl = baseUrl;
		this.serviceId = serviceId;
		this.apiVersion = apiVersion;
	}
	
	public String getServiceId() {
		return serviceId;
	}
	
	public String getBaseUrl() {
		return baseUrl;
	}
	
	public String getApiVersion() {
		return apiVersion;
	}

	public boolean isCheckCase() {
		return checkCase;
	}

	public void setCheckCase(boolean checkCase) {
		this.checkCase = checkCase;
	}
}

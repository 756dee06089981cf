/*
 * Serializable holder for the rate limit on one API operation, keyed by serviceId, apiVersion and
 * operationId, with the window size kept as text and the limit as an int capacity; the accessors
 * only read and write fields, and nothing here parses the window or checks it against the
 * capacity.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

/**
 * 应用接口速率限制上限及窗口范围
 * 
 */

public class DevApplicationApiRateLimitRuleModel implements java.io.Serializable {
	
	private static final long serialVersionUID = -7014136915167115871L;
	
	private String serviceId;

	private String apiVersion;

	private String operationId;

	private String windowSize;

	/**
	 * Primitive, so an unset capacity reads as 0 rather than null, and no range check is made, so
	 * a negative value is stored as given.
	 */
	private int capacity;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public String getOperationId() {
		return operationId;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public String getWindowSize() {
		return windowSize;
	}

	public void setWindowSize(String windowSize) {
		this.windowSize = windowSize;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

}

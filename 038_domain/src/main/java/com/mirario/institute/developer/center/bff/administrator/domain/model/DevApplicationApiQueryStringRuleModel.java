/*
 * Serializable holder for one query-string rule tied to a single API operation, which is picked
 * out by serviceId, apiVersion and operationId together; the rule is kept as an uninterpreted
 * string, and each accessor only reads or writes its field.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

/**
 * 应用接口查询字符串规则
 * 
 */

public class DevApplicationApiQueryStringRuleModel implements java.io.Serializable {
	
	/**
	 * Fixed value, so instances serialized earlier stay readable; changing it makes them fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -6274516653253299138L;
	
	private String serviceId;

	private String apiVersion;

	private String operationId;

	private String rule;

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

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}
	
}

/*
 * Serializable rule naming which payload fields of one API operation are covered by field
 * authorization. The operation is picked out by serviceId, apiVersion and operationId, and the
 * fields are listed as path strings.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * 接口字段授权规则
 * 
 */

public class DevApplicationScopeApiAuthzField implements Serializable {

	private static final long serialVersionUID = -8859730211170678125L;

    private String serviceId;
    
    private String apiVersion;
    
    private String operationId;
    
    /**
     * Path strings kept verbatim; nothing here parses, deduplicates or checks them, and the list
     * is null until set.
     */
    private List<String> jsonpaths;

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

	public List<String> getJsonpaths() {
		return jsonpaths;
	}

	public void setJsonpaths(List<String> jsonpaths) {
		this.jsonpaths = jsonpaths;
	}

}

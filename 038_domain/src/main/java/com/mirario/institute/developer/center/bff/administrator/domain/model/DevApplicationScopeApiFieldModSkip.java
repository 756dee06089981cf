/*
 * Serializable rule that attaches a list of ModSkip entries to one API operation, picked out by
 * serviceId, apiVersion and operationId. It reuses the ModSkip type from the remote metrics DTO
 * package, so a change to that DTO also changes this model's serialized shape.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.domain.dto.ModSkip;

import java.io.Serializable;
import java.util.List;

/**
 * 字段修改规则
 * 
 */

public class DevApplicationScopeApiFieldModSkip implements Serializable {

	private static final long serialVersionUID = 6038166853985617374L;

	private String serviceId;
    
    private String apiVersion;
    
    private String operationId;
    
    /**
     * Stored by reference and null until set; its elements must themselves be serializable for
     * this object to serialize.
     */
    private List<ModSkip> modSkips;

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

	public List<ModSkip> getModSkips() {
		return modSkips;
	}

	public void setModSkips(List<ModSkip> modSkips) {
		this.modSkips = modSkips;
	}

}

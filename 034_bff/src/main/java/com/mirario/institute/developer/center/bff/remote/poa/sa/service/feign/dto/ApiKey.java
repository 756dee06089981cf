/*
 * Plain bean holding the serviceId, apiVersion and operationId that together identify one API
 * operation, with getters and setters for data binding.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto;

import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;

public class ApiKey {
    private String serviceId;
    private String apiVersion;
    private String operationId;

    public ApiKey() {
    }

    public ApiKey(String serviceId, String apiVersion, String operationId) {
        this.serviceId = serviceId;
        this.apiVersion = apiVersion;
        this.operationId = operationId;
    }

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

    /**
     * Builds a fresh PoaApi.Key on each call from the current field values, passed in the order
     * serviceId, apiVersion, operationId. Null fields pass through unchanged, so an empty ApiKey
     * yields a key of three nulls.
     */
    public PoaApi.Key key() {
        return new PoaApi.Key(serviceId, apiVersion, operationId);
    }
}

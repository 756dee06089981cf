/*
 * Serializable request body for the skip-field operation, holding the same fields as
 * ClientApiAuthzField: service id, API version, operation id and a map of response JSON paths. It
 * is a separate type so that skipApiFieldMod has a body type of its own, although the two are
 * built and read the same way.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ClientApiFieldMod implements Serializable {
    
    private static final long serialVersionUID = 896328965212167166L;
    
    private String serviceId;
    private String apiVersion;
    private String operationId;
    /**
     * Keys map to lists of JSON path strings; the values are neither validated nor copied here.
     */
    private Map<String, List<String>> responseJsonpaths;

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

    public Map<String, List<String>> getResponseJsonpaths() {
        return responseJsonpaths;
    }

    public void setResponseJsonpaths(Map<String, List<String>> responseJsonpaths) {
        this.responseJsonpaths = responseJsonpaths;
    }

    @Override
    public String toString() {
        // Fields left unset print as "null", e.g. ClientApiFieldMod(serviceId=null,
        // apiVersion=null, operationId=null, responseJsonpaths=null).
        return "ClientApiFieldMod(serviceId=" + this.getServiceId() + ", apiVersion=" + this.getApiVersion() + ", operationId=" + this.getOperationId() + ", responseJsonpaths=" + this.getResponseJsonpaths() + ")";
    }
    
}

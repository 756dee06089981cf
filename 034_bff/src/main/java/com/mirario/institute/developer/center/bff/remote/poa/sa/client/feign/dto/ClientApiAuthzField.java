/*
 * Serializable request body naming one API by service id, API version and operation id, along with
 * a map of response JSON paths. updateApiAuthzField in the remote client takes it. Every field is
 * mutable through setters and starts as null.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ClientApiAuthzField implements Serializable {
    
    private static final long serialVersionUID = -3705325255846661383L;
    
    private String serviceId;
    private String apiVersion;
    private String operationId;
    /**
     * Each key maps to a list of JSON path strings; the class never reads the map's contents, so
     * an empty or null map is passed on unchanged.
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
        // The map is printed through its own toString, and any field that was never set appears as
        // "null".
        return "ClientApiAuthzField(serviceId=" + this.getServiceId() + ", apiVersion=" + this.getApiVersion() + ", operationId=" + this.getOperationId() + ", responseJsonpaths=" + this.getResponseJsonpaths() + ")";
    }
    
}

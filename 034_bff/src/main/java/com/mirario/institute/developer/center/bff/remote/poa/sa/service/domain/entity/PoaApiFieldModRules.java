/*
 * Mutable holder that names one operation by serviceId, apiVersion and operationId and carries a
 * map of rules keyed by string; key() builds a PoaApi.Key from the three ids.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

import java.util.Map;

public class PoaApiFieldModRules {

    private String serviceId;
    private String apiVersion;
    private String operationId;

    /**
     * Null until set; the setter stores the caller's map reference and the getter hands the same
     * reference back, so edits made through either one show in both.
     */
    private Map<String, String> jsonpathRules;

    public PoaApiFieldModRules() {
    }

    public PoaApiFieldModRules(String serviceId, String apiVersion, String operationId) {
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
     * Built afresh from the current ids on each call.
     */
    public PoaApi.Key key() {
        return new PoaApi.Key(serviceId, apiVersion, operationId);
    }

    public Map<String, String> getJsonpathRules() {
        return jsonpathRules;
    }

    public void setJsonpathRules(Map<String, String> jsonpathRules) {
        this.jsonpathRules = jsonpathRules;
    }
}

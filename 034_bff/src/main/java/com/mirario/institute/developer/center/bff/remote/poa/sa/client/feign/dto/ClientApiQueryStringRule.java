/*
 * Serializable request body that attaches one query-string rule to one API, which the API's
 * service id, version and operation id identify. Every field starts as null and is set through
 * setters.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto;

import java.io.Serializable;

public class ClientApiQueryStringRule implements Serializable {
    
    private static final long serialVersionUID = -2469951452579506550L;
    
    private String serviceId;
    private String apiVersion;
    private String operationId;
    /**
     * The rule is kept as an opaque string; this class never parses or checks it.
     */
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

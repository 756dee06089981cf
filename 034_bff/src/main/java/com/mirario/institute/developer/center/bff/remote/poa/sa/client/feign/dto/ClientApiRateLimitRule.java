/*
 * Serializable request body that sets a rate limit on one API: the API's service id, version and
 * operation id, plus a window size and a capacity. Every field is mutable through setters.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto;

import java.io.Serializable;

public class ClientApiRateLimitRule implements Serializable {
    
    private static final long serialVersionUID = -9048840677832720180L;
    
    private String serviceId;
    private String apiVersion;
    private String operationId;
    /**
     * The window size is a string whose format this class does not check.
     */
    private String windowSize;
    /**
     * Being a primitive int, capacity is 0 until it is set, so a body that never sets it carries 0
     * rather than leaving the field out.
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

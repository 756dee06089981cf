/*
 * Mutable holder that names one operation by serviceId, apiVersion and operationId and carries an
 * enable flag; key() turns the three ids into a PoaApi.Key.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

public class PoaApiFieldAuthz {

    private String serviceId;
    private String apiVersion;
    private String operationId;

    /**
     * Starts false with either constructor, so it has to be set explicitly to become true.
     */
    private boolean enable;

    public PoaApiFieldAuthz() {
    }

    public PoaApiFieldAuthz(String serviceId, String apiVersion, String operationId) {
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
     * Builds a new key from the current field values on each call, so later setter calls change
     * the key it returns.
     */
    public PoaApi.Key key() {
        return new PoaApi.Key(serviceId, apiVersion, operationId);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}

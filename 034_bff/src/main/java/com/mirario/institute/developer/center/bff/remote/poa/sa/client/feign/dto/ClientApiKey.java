/*
 * Identifies a single API by service id, API version and operation id, and is used where the
 * remote client deletes or queries rules per API. It can be filled through setters or built in one
 * step with newApiKey, and key() turns it into the domain PoaApi.Key.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto;

import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;

public class ClientApiKey {
    
    private String serviceId;
    private String apiVersion;
    private String operationId;
    
    /**
     * The public no-argument constructor leaves all three fields null; setters must fill them.
     */
    public ClientApiKey() {
    }
    
    /**
     * Kept private so that code outside the class can set all three fields at once only through
     * newApiKey.
     */
    private ClientApiKey(String serviceId, String apiVersion, String operationId) {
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
    
    public static ClientApiKey newApiKey(String serviceId, String apiVersion, String operationId) {
        
        ClientApiKey apiKey = new ClientApiKey(serviceId, apiVersion, operationId);
        
        return apiKey;
    }

    /**
     * Builds a new PoaApi.Key on each call, passing service id, version and operation id in that
     * order; fields that are null are passed as null.
     */
    public PoaApi.Key key() {
        return new PoaApi.Key(this.serviceId, this.apiVersion, this.operationId);
    }

}

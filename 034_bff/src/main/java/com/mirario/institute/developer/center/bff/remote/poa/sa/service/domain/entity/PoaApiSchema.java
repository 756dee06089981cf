/*
 * Mutable holder for one operation's response structure: the three ids, an editVersion, a map of
 * named SchemaNode trees and a map from strings to lists of strings. Both maps are LinkedHashMaps,
 * so they keep the insertion order of their keys.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PoaApiSchema {

    private String serviceId;
    private String apiVersion;
    private String operationId;

    /**
     * A primitive long, so it reads 0 until set; it is not part of the key returned by key().
     */
    private long editVersion;

    private LinkedHashMap<String, SchemaNode> responseSchema;
    /**
     * Stored and returned by reference, like responseSchema; both maps are null until their
     * setters run.
     */
    private LinkedHashMap<String, ArrayList<String>> responseJsonpaths;

    public PoaApiSchema() {
    }

    public PoaApiSchema(String serviceId, String apiVersion, String operationId) {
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
     * Combines only the three ids, so two schemas that differ only in editVersion yield keys built
     * from the same values.
     */
    public PoaApi.Key key() {
        return new PoaApi.Key(serviceId, apiVersion, operationId);
    }

    public long getEditVersion() {
        return editVersion;
    }

    public void setEditVersion(long editVersion) {
        this.editVersion = editVersion;
    }

    public LinkedHashMap<String, SchemaNode> getResponseSchema() {
        return responseSchema;
    }

    public void setResponseSchema(LinkedHashMap<String, SchemaNode> responseSchema) {
        this.responseSchema = responseSchema;
    }

    public LinkedHashMap<String, ArrayList<String>> getResponseJsonpaths() {
        return responseJsonpaths;
    }

    public void setResponseJsonpaths(LinkedHashMap<String, ArrayList<String>> responseJsonpaths) {
        this.responseJsonpaths = responseJsonpaths;
    }
}

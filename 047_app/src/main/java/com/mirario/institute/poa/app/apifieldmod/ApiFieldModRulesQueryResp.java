/*
 * Response holding one API's coordinates and its map from JSONPath to rule name. Jackson builds it
 * through the annotated constructor, and the rules service builds it directly. Equality, hashing
 * and the text form all cover the same four fields.
 */
package com.mirario.institute.poa.app.apifieldmod;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ApiFieldModRulesQueryResp {
    private final String serviceId;
    private final String apiVersion;
    private final String operationId;
    private final Map<String, String> jsonpathRules;

    @JsonCreator
    public ApiFieldModRulesQueryResp(@JsonProperty("serviceId") String serviceId,
                                     @JsonProperty("apiVersion") String apiVersion,
                                     @JsonProperty("operationId") String operationId,
                                     @JsonProperty("jsonpathRules") Map<String, String> jsonpathRules) {
        this.serviceId = serviceId;
        this.apiVersion = apiVersion;
        this.operationId = operationId;
        // Copies the given map, so later changes to the caller's map do not show here. A null map
        // makes the HashMap copy constructor throw NullPointerException, so callers must pass an
        // empty map rather than null.
        this.jsonpathRules = new HashMap<>(jsonpathRules);
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getOperationId() {
        return operationId;
    }

    public Map<String, String> getJsonpathRules() {
        // Returns the internal copy itself, so callers can change this object's rules through it.
        return jsonpathRules;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares by exact class, so a subclass instance never equals a base instance even when
        // the fields match.
        if (o == null || getClass() != o.getClass()) return false;
        ApiFieldModRulesQueryResp that = (ApiFieldModRulesQueryResp) o;
        return Objects.equals(serviceId, that.serviceId) &&
                Objects.equals(apiVersion, that.apiVersion) &&
                Objects.equals(operationId, that.operationId) &&
                Objects.equals(jsonpathRules, that.jsonpathRules);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serviceId, apiVersion, operationId, jsonpathRules);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ApiFieldModRulesQueryResp{");
        sb.append("serviceId='").append(serviceId).append('\'');
        sb.append(", apiVersion='").append(apiVersion).append('\'');
        sb.append(", operationId='").append(operationId).append('\'');
        sb.append(", jsonpathRules=").append(jsonpathRules);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Holds one operation of an API version at one edit version as a mutable bean. Key identifies the
 * operation across its edit versions by service id, API version and operation id, and key() builds
 * one from the bean's current fields. Key's equals and hashCode use only those three fields, so
 * records of the same operation at different edit versions give equal keys, which suits Key for
 * map lookups and grouping.
 */
package com.mirario.institute.poa.domain.api;

import java.util.Objects;
import java.util.StringJoiner;

/**
 * One operation of an API version as imported at one edit version; its public path is
 * /apis/{serviceId}/{apiVersion}{spec path}.
 */
public class Api {

    private String serviceId;
    private String apiVersion;
    private String operationId;
    /**
     * Not part of Key; two records of getUser at edit versions 3 and 4 share a key and differ only
     * here.
     */
    private long editVersion;
    private String summary;
    private String description;
    private ApiMethod method;
    private String path;
    private String scope;

    public static Key key(String serviceId, String apiVersion, String operationId) {
        return new Key(serviceId, apiVersion, operationId);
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

    public long getEditVersion() {
        return editVersion;
    }

    public void setEditVersion(long editVersion) {
        this.editVersion = editVersion;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ApiMethod getMethod() {
        return method;
    }

    public void setMethod(ApiMethod method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Builds a new Key from the current fields on each call, so later setter calls do not change a
     * key taken earlier.
     */
    public Key key() {
        return new Key(this.serviceId, this.apiVersion, this.operationId);
    }

    /**
     * Identity of an operation across its edit versions: service id, API version and operation id.
     */
    public static class Key {
        private String serviceId;
        private String apiVersion;
        private String operationId;

        private Key() {
        }

        public Key(String serviceId, String apiVersion, String operationId) {
            this.serviceId = serviceId;
            this.apiVersion = apiVersion;
            this.operationId = operationId;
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

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing classes exactly rather than with instanceof means an instance of any Key
            // subclass never equals a plain Key.
            if (o == null || getClass() != o.getClass()) return false;
            Key key = (Key) o;
            // Objects.equals treats two nulls as equal, so keys that both lack an operation id
            // still match when the other two fields agree.
            return Objects.equals(serviceId, key.serviceId) && Objects.equals(apiVersion, key.apiVersion)
                    && Objects.equals(operationId, key.operationId);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields equals compares, so equal keys always land in the same
            // hash bucket.
            return Objects.hash(serviceId, apiVersion, operationId);
        }

        @Override
        public String toString() {
            // Gives, for example, Key[serviceId='demo', apiVersion='v1', operationId='getUser'].
            return new StringJoiner(", ", Key.class.getSimpleName() + "[", "]")
                    .add("serviceId='" + serviceId + "'")
                    .add("apiVersion='" + apiVersion + "'")
                    .add("operationId='" + operationId + "'")
                    .toString();
        }
    }
}

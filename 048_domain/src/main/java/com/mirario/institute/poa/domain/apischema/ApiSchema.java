/*
 * Mutable record of one saved schema edit for an API: the three key parts, a numeric edit version,
 * the schema JSON text and a jsonpaths string. key() rebuilds the Api.Key from the key parts and
 * leaves out the edit version, so several edits share one key. equals and hashCode use all six
 * fields, so two edits of the same key are equal only when their versions and contents match as
 * well.
 */
package com.mirario.institute.poa.domain.apischema;

import com.mirario.institute.poa.domain.api.Api;

import java.util.Objects;

public class ApiSchema {

    private String serviceId;
    private String apiVersion;
    /**
     * Tells apart successive saved edits of the same key; as a primitive long it is 0 until set.
     */
    private long editVersion;
    private String operationId;

    private String schemaJson;
    private String jsonpaths;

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

    public String getSchemaJson() {
        return schemaJson;
    }

    public void setSchemaJson(String schemaJson) {
        this.schemaJson = schemaJson;
    }

    public String getJsonpaths() {
        return jsonpaths;
    }

    public void setJsonpaths(String jsonpaths) {
        this.jsonpaths = jsonpaths;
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

    public Api.Key key() {
        return new Api.Key(this.serviceId, this.apiVersion, this.operationId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApiSchema apiSchema = (ApiSchema) o;
        // Compares the primitive editVersion with == and the nullable strings with Objects.equals,
        // so two null fields count as equal.
        return editVersion == apiSchema.editVersion &&
                Objects.equals(serviceId, apiSchema.serviceId) &&
                Objects.equals(apiVersion, apiSchema.apiVersion) &&
                Objects.equals(operationId, apiSchema.operationId) &&
                Objects.equals(schemaJson, apiSchema.schemaJson) &&
                Objects.equals(jsonpaths, apiSchema.jsonpaths);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serviceId, apiVersion, editVersion, operationId, schemaJson, jsonpaths);
    }

    @Override
    public String toString() {
        // Prints every field, including the full schema JSON, so the result can be long.
        final StringBuilder sb = new StringBuilder("ApiSchema{");
        sb.append("serviceId='").append(serviceId).append('\'');
        sb.append(", apiVersion='").append(apiVersion).append('\'');
        sb.append(", editVersion=").append(editVersion);
        sb.append(", operationId='").append(operationId).append('\'');
        sb.append(", schemaJson='").append(schemaJson).append('\'');
        sb.append(", jsonpaths='").append(jsonpaths).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Holds one stored response schema for a service, API version and operation, filled field by field
 * from the repository record when schemas are queried.
 */
package com.mirario.institute.poa.app.apischema;

import com.fasterxml.jackson.annotation.JsonRawValue;

public class ApiSchemaQueryResp {

    private String serviceId;
    private String apiVersion;
    private String operationId;
    /**
     * Revision of the spec the schema was built from, copied from that spec's edit version when
     * the schema is refreshed.
     */
    private long editVersion;
    /**
     * Jackson writes this string into the output unquoted, as raw JSON, so it must already be
     * valid JSON text; the schema service fills it and the jsonpaths field with ObjectMapper
     * output.
     */
    @JsonRawValue
    private String responseSchema;
    @JsonRawValue
    private String responseJsonpaths;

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

    public String getResponseSchema() {
        return responseSchema;
    }

    public void setResponseSchema(String responseSchema) {
        this.responseSchema = responseSchema;
    }

    public String getResponseJsonpaths() {
        return responseJsonpaths;
    }

    public void setResponseJsonpaths(String responseJsonpaths) {
        this.responseJsonpaths = responseJsonpaths;
    }

    public long getEditVersion() {
        return editVersion;
    }

    public void setEditVersion(long editVersion) {
        this.editVersion = editVersion;
    }
}

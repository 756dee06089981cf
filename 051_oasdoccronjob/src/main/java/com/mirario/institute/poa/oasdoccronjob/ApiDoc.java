/*
 * Holds one generated documentation unit: the identity of a spec (service id, API version, edit
 * version) together with the raw OAS text and the rendered HTML page. The generator fills it
 * through the setters, and the repository reads it back when it writes files.
 */
package com.mirario.institute.poa.oasdoccronjob;

import com.mirario.institute.poa.domain.apispec.ApiSpec;

public class ApiDoc {
    private String serviceId;
    private String apiVersion;
    private long editVersion;
    private String oasSpec;
    private String docContent;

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

    public Long getEditVersion() {
        return editVersion;
    }

    /**
     * The boxed Long is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setEditVersion(Long editVersion) {
        this.editVersion = editVersion;
    }

    public String getOasSpec() {
        return oasSpec;
    }

    public void setOasSpec(String oasSpec) {
        this.oasSpec = oasSpec;
    }

    public String getDocContent() {
        return docContent;
    }

    public void setDocContent(String docContent) {
        this.docContent = docContent;
    }

    /**
     * Builds the spec key from the three identity fields. The file repository derives the output
     * folder from this key.
     */
    public ApiSpec.Key key() {
        return ApiSpec.key(serviceId, apiVersion, editVersion);
    }
}

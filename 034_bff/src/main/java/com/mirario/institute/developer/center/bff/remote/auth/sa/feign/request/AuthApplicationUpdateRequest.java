/*
 * Update-request body for an auth application: the inherited AuthApplication fields, business
 * domain and system ids, and its own id field behind overridden accessors.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthApplication;

import io.swagger.annotations.ApiModelProperty;

public class AuthApplicationUpdateRequest extends AuthApplication implements IApiUpdateRequest {

    private static final long serialVersionUID = 6002556449210326472L;

    /**
     * Hidden from the generated Swagger model, so the documented body omits it, though it is still
     * an ordinary serializable field.
     */
    @ApiModelProperty(hidden = true)
    private String id;

    private String businessDomainId;
    private String systemId;


    /**
     * Reads this class's own id field rather than any inherited one, because both id accessors are
     * overridden here.
     */
    @Override
    public String getId() {
        return id;
    }
    @Override
    public void setId(String id) {
        this.id = id;
    }
    public String getBusinessDomainId() {
        return businessDomainId;
    }
    public void setBusinessDomainId(String businessDomainId) {
        this.businessDomainId = businessDomainId;
    }
    public String getSystemId() {
        return systemId;
    }
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
}

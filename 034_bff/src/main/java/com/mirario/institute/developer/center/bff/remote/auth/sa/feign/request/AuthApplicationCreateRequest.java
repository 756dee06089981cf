/*
 * Create-request body that inherits all AuthApplication fields and adds business domain and system
 * ids as plain strings.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthApplication;

public class AuthApplicationCreateRequest extends AuthApplication implements IApiCreateRequest {

    private static final long serialVersionUID = 8380208871984763567L;

    /**
     * Both ids are stored as given; nothing here checks that they are set or that they refer to
     * existing records.
     */
    private String businessDomainId;
    private String systemId;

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

/*
 * Binds DefaultApiResponse to AuditRolegroupGrantedGroupRolegroupResponseData, with no extra
 * fields or methods.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditRolegroupGrantedGroupRolegroupResponseData;

public class AuditRolegroupGrantedGroupRolegroupResponse
        extends DefaultApiResponse<AuditRolegroupGrantedGroupRolegroupResponseData> {

    private static final long serialVersionUID = 6957912245081550095L;

    /**
     * Hands the given payload to the parent unchanged, with no null check here.
     */
    public AuditRolegroupGrantedGroupRolegroupResponse(AuditRolegroupGrantedGroupRolegroupResponseData data) {
        super(data);
    }

    /**
     * Attaches no payload. The initial state is whatever the parent's no-argument constructor
     * sets.
     */
    public AuditRolegroupGrantedGroupRolegroupResponse() {
        super();
    }
    
}

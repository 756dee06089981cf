/*
 * Fixes DefaultApiResponse's payload to AuditRolegroupGrantedAccountRolegroupResponseData, giving
 * it a dedicated response class.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditRolegroupGrantedAccountRolegroupResponseData;

public class AuditRolegroupGrantedAccountRolegroupResponse
        extends DefaultApiResponse<AuditRolegroupGrantedAccountRolegroupResponseData> {

    /**
     * The serialization version for this class only. Keep it stable while stored instances must
     * remain readable.
     */
    private static final long serialVersionUID = -3563737579843168292L;

    public AuditRolegroupGrantedAccountRolegroupResponse(AuditRolegroupGrantedAccountRolegroupResponseData data) {
        super(data);
    }

    /**
     * Relies on the parent's no-argument constructor, so no payload is set here.
     */
    public AuditRolegroupGrantedAccountRolegroupResponse() {
        super();
    }
    
}

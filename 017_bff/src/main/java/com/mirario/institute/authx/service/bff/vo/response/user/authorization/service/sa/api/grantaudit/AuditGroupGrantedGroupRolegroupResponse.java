/*
 * Fixes DefaultApiResponse's payload type to AuditGroupGrantedGroupRolegroupResponseData. The
 * class adds nothing beyond that binding.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditGroupGrantedGroupRolegroupResponseData;

public class AuditGroupGrantedGroupRolegroupResponse
        extends DefaultApiResponse<AuditGroupGrantedGroupRolegroupResponseData> {

    private static final long serialVersionUID = 5389887064467551278L;

    /**
     * Forwards the payload to the parent unchanged.
     */
    public AuditGroupGrantedGroupRolegroupResponse(AuditGroupGrantedGroupRolegroupResponseData data) {
        super(data);
    }

    /**
     * Delegates to the parent's no-argument constructor, so no payload is attached here.
     */
    public AuditGroupGrantedGroupRolegroupResponse() {
        super();
    }
    
}

/*
 * Specialises DefaultApiResponse for AuditRoleBelongRolegroupResponseData, with no fields or logic
 * of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditRoleBelongRolegroupResponseData;

public class AuditRoleBelongRolegroupResponse
        extends DefaultApiResponse<AuditRoleBelongRolegroupResponseData> {

    /**
     * The rolegroup-include-role log response declares the same value. Versions are checked per
     * class, so the two stay independent.
     */
    private static final long serialVersionUID = -2133321263568430303L;

    public AuditRoleBelongRolegroupResponse(AuditRoleBelongRolegroupResponseData data) {
        super(data);
    }

    public AuditRoleBelongRolegroupResponse() {
        super();
    }
    
}

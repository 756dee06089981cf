/*
 * Specialises DefaultApiResponse for AuditRolegroupIncludeRoleGrantOperateLogResponseData. Both
 * constructors only forward to the parent.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditRolegroupIncludeRoleGrantOperateLogResponseData;

public class AuditRolegroupIncludeRoleGrantOperateLogResponse
        extends DefaultApiResponse<AuditRolegroupIncludeRoleGrantOperateLogResponseData> {

    /**
     * Shares its value with the role-belong-rolegroup response. Java serialization compares
     * versions per class, so neither class affects the other.
     */
    private static final long serialVersionUID = -2133321263568430303L;

    /**
     * Passes the payload straight to the parent constructor.
     */
    public AuditRolegroupIncludeRoleGrantOperateLogResponse(AuditRolegroupIncludeRoleGrantOperateLogResponseData data) {
        super(data);
    }

    public AuditRolegroupIncludeRoleGrantOperateLogResponse() {
        super();
    }
    
}

/*
 * Binds DefaultApiResponse to AuditRoleGrantedGroupRoleResponseData, forwarding both constructors
 * to the parent.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditRoleGrantedGroupRoleResponseData;

public class AuditRoleGrantedGroupRoleResponse
        extends DefaultApiResponse<AuditRoleGrantedGroupRoleResponseData> {

    private static final long serialVersionUID = 380069666403701074L;

    /**
     * Passes the payload to the parent as given, so any null handling is left to the parent.
     */
    public AuditRoleGrantedGroupRoleResponse(AuditRoleGrantedGroupRoleResponseData data) {
        super(data);
    }

    /**
     * Takes no payload. The initial state is set by the parent.
     */
    public AuditRoleGrantedGroupRoleResponse() {
        super();
    }
    
}

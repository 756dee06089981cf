/*
 * Wraps AuditRoleGrantedAccountRoleResponseData in DefaultApiResponse. The class only names that
 * payload type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditRoleGrantedAccountRoleResponseData;

public class AuditRoleGrantedAccountRoleResponse
        extends DefaultApiResponse<AuditRoleGrantedAccountRoleResponseData> {

    /**
     * Matches the value on the grant-log confirm, confirm-detail and role-granted group-role
     * responses. This is harmless because each class is versioned on its own.
     */
    private static final long serialVersionUID = 380069666403701074L;

    public AuditRoleGrantedAccountRoleResponse(AuditRoleGrantedAccountRoleResponseData data) {
        super(data);
    }

    public AuditRoleGrantedAccountRoleResponse() {
        super();
    }
    
}

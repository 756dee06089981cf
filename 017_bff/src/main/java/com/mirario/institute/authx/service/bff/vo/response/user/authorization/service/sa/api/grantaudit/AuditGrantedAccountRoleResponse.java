/*
 * Wraps AuditGrantedAccountRoleResponseData in DefaultApiResponse with no added state. Both
 * constructors defer to the parent.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditGrantedAccountRoleResponseData;

public class AuditGrantedAccountRoleResponse
        extends DefaultApiResponse<AuditGrantedAccountRoleResponseData> {

    private static final long serialVersionUID = 5711121353360670187L;

    public AuditGrantedAccountRoleResponse(AuditGrantedAccountRoleResponseData data) {
        super(data);
    }

    /**
     * Takes no payload. Its initial payload is whatever the parent's no-argument constructor sets.
     */
    public AuditGrantedAccountRoleResponse() {
        super();
    }
    
}

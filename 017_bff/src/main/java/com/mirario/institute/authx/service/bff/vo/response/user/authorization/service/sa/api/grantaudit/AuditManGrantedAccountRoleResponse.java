/*
 * Binds DefaultApiResponse to AuditManGrantedAccountRoleResponseData, giving that payload its own
 * response class with no extra behaviour.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditManGrantedAccountRoleResponseData;

public class AuditManGrantedAccountRoleResponse
        extends DefaultApiResponse<AuditManGrantedAccountRoleResponseData> {

    private static final long serialVersionUID = 56342192254772974L;

    /**
     * Hands the payload to the parent, with no checks made in this class.
     */
    public AuditManGrantedAccountRoleResponse(AuditManGrantedAccountRoleResponseData data) {
        super(data);
    }

    public AuditManGrantedAccountRoleResponse() {
        super();
    }
    
}

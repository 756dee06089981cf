/*
 * Specialises DefaultApiResponse for AuditGrantOperateLogConfirmDetailResponseData, adding only
 * the type binding and two forwarding constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditGrantOperateLogConfirmDetailResponseData;

public class AuditGrantOperateLogConfirmDetailResponse
        extends DefaultApiResponse<AuditGrantOperateLogConfirmDetailResponseData> {

    /**
     * Shared with the confirm and role-granted responses. Java serialization checks it per class,
     * so the reuse has no effect between them.
     */
    private static final long serialVersionUID = 380069666403701074L;

    public AuditGrantOperateLogConfirmDetailResponse(AuditGrantOperateLogConfirmDetailResponseData data) {
        super(data);
    }

    public AuditGrantOperateLogConfirmDetailResponse() {
        super();
    }
    
}

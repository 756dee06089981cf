/*
 * A typed DefaultApiResponse whose payload is AuditGrantOperateLogConfirmResponseData. It has no
 * fields or logic beyond the parent's.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditGrantOperateLogConfirmResponseData;

public class AuditGrantOperateLogConfirmResponse
        extends DefaultApiResponse<AuditGrantOperateLogConfirmResponseData> {

    private static final long serialVersionUID = 380069666403701074L;

    /**
     * Passes the payload to the parent as given. Nothing here rejects a null argument.
     */
    public AuditGrantOperateLogConfirmResponse(AuditGrantOperateLogConfirmResponseData data) {
        super(data);
    }

    public AuditGrantOperateLogConfirmResponse() {
        super();
    }
    
}

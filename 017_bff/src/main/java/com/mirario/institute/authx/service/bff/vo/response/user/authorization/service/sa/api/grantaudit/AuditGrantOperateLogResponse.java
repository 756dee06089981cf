/*
 * Binds DefaultApiResponse to AuditGrantOperateLogResponseData, so this payload has its own
 * response class.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditGrantOperateLogResponseData;

public class AuditGrantOperateLogResponse
        extends DefaultApiResponse<AuditGrantOperateLogResponseData> {

    /**
     * Changing this value breaks deserialization of instances serialized under the current one.
     */
    private static final long serialVersionUID = 9097882254044266713L;

    public AuditGrantOperateLogResponse(AuditGrantOperateLogResponseData data) {
        super(data);
    }

    public AuditGrantOperateLogResponse() {
        super();
    }
    
}

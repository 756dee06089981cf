/*
 * A typed DefaultApiResponse whose payload is AuditRoleOrRolegroupGrantOperateLogResponseData. It
 * adds no state or behaviour.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditRoleOrRolegroupGrantOperateLogResponseData;

public class AuditRoleOrRolegroupGrantOperateLogResponse
        extends DefaultApiResponse<AuditRoleOrRolegroupGrantOperateLogResponseData> {

    /**
     * Changing this value stops previously serialized instances of this class from deserializing.
     */
    private static final long serialVersionUID = 8406637005231420199L;

    /**
     * Forwards the payload unchanged to the parent constructor.
     */
    public AuditRoleOrRolegroupGrantOperateLogResponse(AuditRoleOrRolegroupGrantOperateLogResponseData data) {
        super(data);
    }

    public AuditRoleOrRolegroupGrantOperateLogResponse() {
        super();
    }
    
}

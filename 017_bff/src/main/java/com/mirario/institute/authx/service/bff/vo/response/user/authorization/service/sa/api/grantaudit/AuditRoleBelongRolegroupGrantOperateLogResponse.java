/*
 * A typed DefaultApiResponse carrying AuditRoleBelongRolegroupGrantOperateLogResponseData. Both
 * constructors only call the matching parent constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditRoleBelongRolegroupGrantOperateLogResponseData;

public class AuditRoleBelongRolegroupGrantOperateLogResponse
        extends DefaultApiResponse<AuditRoleBelongRolegroupGrantOperateLogResponseData> {

    /**
     * Versions this class alone for Java serialization. Changing it makes earlier serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 3017201416971219980L;

    public AuditRoleBelongRolegroupGrantOperateLogResponse(AuditRoleBelongRolegroupGrantOperateLogResponseData data) {
        super(data);
    }

    /**
     * Attaches no payload, and the initial state comes from the parent.
     */
    public AuditRoleBelongRolegroupGrantOperateLogResponse() {
        super();
    }
    
}

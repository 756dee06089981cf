/*
 * A typed DefaultApiResponse for AuditGrantedAccountRolegroupResponseData. It differs from the
 * account-role variant only by its payload type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditGrantedAccountRolegroupResponseData;

public class AuditGrantedAccountRolegroupResponse
        extends DefaultApiResponse<AuditGrantedAccountRolegroupResponseData> {

    /**
     * The serialization version for this class alone. Keep it unchanged while serialized instances
     * must stay readable.
     */
    private static final long serialVersionUID = -8787936449464212023L;

    public AuditGrantedAccountRolegroupResponse(AuditGrantedAccountRolegroupResponseData data) {
        super(data);
    }

    public AuditGrantedAccountRolegroupResponse() {
        super();
    }
    
}

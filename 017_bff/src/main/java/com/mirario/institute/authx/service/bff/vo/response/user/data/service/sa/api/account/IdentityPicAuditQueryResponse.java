/*
 * Gives identity picture audit query results a concrete type by binding DefaultApiResponse to
 * IdentityPicAuditQueryResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityPicAuditQueryResponseData;

public class IdentityPicAuditQueryResponse extends DefaultApiResponse<IdentityPicAuditQueryResponseData> {

    private static final long serialVersionUID = 1003888157657777773L;

    /**
     * Passes the payload to the base constructor; the no-argument form below starts from the base
     * no-argument constructor instead.
     */
    public IdentityPicAuditQueryResponse(final IdentityPicAuditQueryResponseData data) {
        super(data);
    }

    public IdentityPicAuditQueryResponse() {
        super();
    }
}

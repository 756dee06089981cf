/*
 * Binds the DefaultApiResponse envelope to IdentityPicAuditedQueryResponseData for the audited
 * identity picture query reply.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityPicAuditedQueryResponseData;

public class IdentityPicAuditedQueryResponse extends DefaultApiResponse<IdentityPicAuditedQueryResponseData> {

    /**
     * Deserialization checks this value per class, so the same number on
     * IdentityPicAuditQueryResponse and others causes no conflict.
     */
    private static final long serialVersionUID = 1003888157657777773L;

    public IdentityPicAuditedQueryResponse(final IdentityPicAuditedQueryResponseData data) {
        super(data);
    }

    public IdentityPicAuditedQueryResponse() {
        super();
    }
}

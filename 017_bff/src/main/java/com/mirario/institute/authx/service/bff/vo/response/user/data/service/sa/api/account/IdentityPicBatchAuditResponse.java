/*
 * Returns a batch identity picture audit result through the DefaultApiResponse envelope typed to
 * IdentityPicBatchAuditResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityPicBatchAuditResponseData;

public class IdentityPicBatchAuditResponse extends DefaultApiResponse<IdentityPicBatchAuditResponseData> {

    private static final long serialVersionUID = 7970897723813045985L;

    /**
     * Only forwards the payload; the class holds no state beyond what DefaultApiResponse declares.
     */
    public IdentityPicBatchAuditResponse(final IdentityPicBatchAuditResponseData data) {
        super(data);
    }

    public IdentityPicBatchAuditResponse() {
        super();
    }
}

/*
 * Fixes the DefaultApiResponse payload type to AccountGraphTimeQueryResponseData for the account
 * graph time query reply.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountGraphTimeQueryResponseData;

public class AccountGraphTimeQueryResponse extends DefaultApiResponse<AccountGraphTimeQueryResponseData> {

    private static final long serialVersionUID = -6315244064157168904L;

    /**
     * Declared before the no-argument form here, but constructor order has no effect; this one
     * forwards the payload to the base class.
     */
    public AccountGraphTimeQueryResponse(final AccountGraphTimeQueryResponseData data) {
        super(data);
    }

    public AccountGraphTimeQueryResponse() {
        super();
    }
}

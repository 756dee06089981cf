/*
 * Wraps account group state data in the DefaultApiResponse envelope, bound to
 * AccountGroupStateResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountGroupStateResponseData;

public class AccountGroupStateResponse extends DefaultApiResponse<AccountGroupStateResponseData> {

    private static final long serialVersionUID = 1003888157657777773L;

    /**
     * Forwards the payload unchanged to the base constructor; the no-argument form below calls the
     * base no-argument constructor instead.
     */
    public AccountGroupStateResponse(final AccountGroupStateResponseData data) {
        super(data);
    }

    public AccountGroupStateResponse() {
        super();
    }

}

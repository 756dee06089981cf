/*
 * Wraps an account update result in the DefaultApiResponse envelope typed to
 * AccountUpdateResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountUpdateResponseData;

public class AccountUpdateResponse extends DefaultApiResponse<AccountUpdateResponseData> {

    private static final long serialVersionUID = 7970897723813045985L;

    public AccountUpdateResponse() {
        super();
    }

    /**
     * Forwards the payload unchanged to the base constructor; no checks are added here.
     */
    public AccountUpdateResponse(final AccountUpdateResponseData data) {
        super(data);
    }

}

/*
 * Wraps an account loaded by user id in the DefaultApiResponse envelope, typed to
 * AccountLoadByUserIdResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLoadByUserIdResponseData;

public class AccountLoadByUserIdResponse extends DefaultApiResponse<AccountLoadByUserIdResponseData> {

    private static final long serialVersionUID = 7970897723813045985L;

    public AccountLoadByUserIdResponse() {
        super();
    }

    /**
     * Forwards the payload unchanged; null handling, if any, happens in the base constructor.
     */
    public AccountLoadByUserIdResponse(final AccountLoadByUserIdResponseData data) {
        super(data);
    }

}

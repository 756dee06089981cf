/*
 * Wraps loaded account freeze data in the DefaultApiResponse envelope, bound to
 * AccountFreezeLoadResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountFreezeLoadResponseData;

public class AccountFreezeLoadResponse extends DefaultApiResponse<AccountFreezeLoadResponseData> {

    private static final long serialVersionUID = -4217411814564548232L;

    public AccountFreezeLoadResponse() {
        super();
    }

    /**
     * The parameter is not final here, which changes nothing since it is only forwarded to the
     * base constructor.
     */
    public AccountFreezeLoadResponse(AccountFreezeLoadResponseData data) {
        super(data);
    }

}

/*
 * Carries the result of removing an account freeze through the DefaultApiResponse envelope, typed
 * to AccountFreezeRemoveResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountFreezeRemoveResponseData;

public class AccountFreezeRemoveResponse extends DefaultApiResponse<AccountFreezeRemoveResponseData> {

    private static final long serialVersionUID = 5466787201191750495L;

    /**
     * Calls the base no-argument constructor without a payload; this class sets nothing itself.
     */
    public AccountFreezeRemoveResponse() {
        super();
    }

    public AccountFreezeRemoveResponse(AccountFreezeRemoveResponseData data) {
        super(data);
    }

}

/*
 * Binds DefaultApiResponse to AccountLoadResponseData so a loaded account has its own response
 * type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLoadResponseData;

public class AccountLoadResponse extends DefaultApiResponse<AccountLoadResponseData> {

    private static final long serialVersionUID = -4217411814564548232L;

    public AccountLoadResponse() {
        super();
    }

    /**
     * Hands the payload to the base constructor; this class declares no other state.
     */
    public AccountLoadResponse(final AccountLoadResponseData data) {
        super(data);
    }

}

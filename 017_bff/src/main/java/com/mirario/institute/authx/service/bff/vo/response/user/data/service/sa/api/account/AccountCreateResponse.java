/*
 * Gives an account creation result its own response type by fixing the DefaultApiResponse payload
 * to AccountCreateResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountCreateResponseData;

public class AccountCreateResponse extends DefaultApiResponse<AccountCreateResponseData> {

    private static final long serialVersionUID = -2300091307366254182L;

    public AccountCreateResponse() {
        super();
    }

    /**
     * Hands the payload to the base constructor unchanged; no validation happens at this level.
     */
    public AccountCreateResponse(final AccountCreateResponseData data) {
        super(data);
    }

}

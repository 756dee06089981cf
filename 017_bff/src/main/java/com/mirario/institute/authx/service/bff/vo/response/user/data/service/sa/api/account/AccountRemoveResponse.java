/*
 * Carries an account removal result in the DefaultApiResponse envelope, typed to
 * AccountRemoveResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountRemoveResponseData;

public class AccountRemoveResponse extends DefaultApiResponse<AccountRemoveResponseData> {

    private static final long serialVersionUID = 5466787201191750495L;

    /**
     * Calls the base no-argument constructor; nothing else is set in this class.
     */
    public AccountRemoveResponse() {
        super();
    }

    public AccountRemoveResponse(final AccountRemoveResponseData data) {
        super(data);
    }

}

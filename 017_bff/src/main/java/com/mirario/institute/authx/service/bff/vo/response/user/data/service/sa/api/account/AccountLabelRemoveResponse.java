/*
 * Carries the result of removing an account label through the DefaultApiResponse envelope, typed
 * to AccountLabelRemoveResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLabelRemoveResponseData;

public class AccountLabelRemoveResponse extends DefaultApiResponse<AccountLabelRemoveResponseData> {

    private static final long serialVersionUID = 5466787201191750495L;

    public AccountLabelRemoveResponse() {
        super();
    }

    /**
     * Only forwards the payload to the base constructor; the class adds no state of its own.
     */
    public AccountLabelRemoveResponse(final AccountLabelRemoveResponseData data) {
        super(data);
    }

}

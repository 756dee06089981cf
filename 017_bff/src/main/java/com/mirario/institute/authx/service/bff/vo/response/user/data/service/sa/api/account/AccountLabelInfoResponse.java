/*
 * Binds the DefaultApiResponse envelope to AccountLabelInfoResponseData so account label info
 * replies have their own type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLabelInfoResponseData;

public class AccountLabelInfoResponse extends DefaultApiResponse<AccountLabelInfoResponseData> {

    private static final long serialVersionUID = 5466787201191750495L;

    /**
     * Calls the base no-argument constructor and sets nothing else in this class.
     */
    public AccountLabelInfoResponse() {
        super();
    }

    public AccountLabelInfoResponse(final AccountLabelInfoResponseData data) {
        super(data);
    }

}

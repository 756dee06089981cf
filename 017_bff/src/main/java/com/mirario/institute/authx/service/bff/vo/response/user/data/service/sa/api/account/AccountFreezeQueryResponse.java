/*
 * Types the DefaultApiResponse envelope to AccountFreezeQueryResponseData for replies to account
 * freeze queries.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountFreezeQueryResponseData;

public class AccountFreezeQueryResponse extends DefaultApiResponse<AccountFreezeQueryResponseData> {

    /**
     * Serialization matches this value per class, so the same number on other response classes
     * causes no clash.
     */
    private static final long serialVersionUID = 1003888157657777773L;

    public AccountFreezeQueryResponse() {
        super();
    }

    public AccountFreezeQueryResponse(final AccountFreezeQueryResponseData data) {
        super(data);
    }

}

/*
 * Types the DefaultApiResponse envelope to AccountQueryResponseData for account query replies.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountQueryResponseData;

public class AccountQueryResponse extends DefaultApiResponse<AccountQueryResponseData> {

    /**
     * Serialization matches this number per class, so its reuse among other response classes
     * causes no clash.
     */
    private static final long serialVersionUID = 1003888157657777773L;

    public AccountQueryResponse() {
        super();
    }

    public AccountQueryResponse(final AccountQueryResponseData data) {
        super(data);
    }

}

/*
 * Types the DefaultApiResponse envelope to AccountLabelQueryResponseData for replies to account
 * label queries.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLabelQueryResponseData;

public class AccountLabelQueryResponse extends DefaultApiResponse<AccountLabelQueryResponseData> {

    /**
     * Deserialization compares this value per class, so its reuse on other response classes does
     * not conflict.
     */
    private static final long serialVersionUID = 1003888157657777773L;

    public AccountLabelQueryResponse() {
        super();
    }

    public AccountLabelQueryResponse(final AccountLabelQueryResponseData data) {
        super(data);
    }

}

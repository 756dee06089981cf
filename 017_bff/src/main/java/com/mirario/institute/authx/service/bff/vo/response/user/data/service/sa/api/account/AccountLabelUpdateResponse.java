/*
 * Returns an account label update result through the DefaultApiResponse envelope bound to
 * AccountLabelUpdateResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLabelUpdateResponseData;

public class AccountLabelUpdateResponse extends DefaultApiResponse<AccountLabelUpdateResponseData> {

    private static final long serialVersionUID = 7970897723813045985L;

    /**
     * Delegates to the base no-argument constructor, leaving every field to the base class.
     */
    public AccountLabelUpdateResponse() {
        super();
    }

    public AccountLabelUpdateResponse(final AccountLabelUpdateResponseData data) {
        super(data);
    }

}

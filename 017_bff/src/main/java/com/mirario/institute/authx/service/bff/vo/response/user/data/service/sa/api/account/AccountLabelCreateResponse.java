/*
 * Returns a created account label through the DefaultApiResponse envelope, typed to
 * AccountLabelCreateResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLabelCreateResponseData;

public class AccountLabelCreateResponse extends DefaultApiResponse<AccountLabelCreateResponseData>{

    private static final long serialVersionUID = -2300091307366254182L;

    public AccountLabelCreateResponse() {
        super();
    }

    /**
     * Passes the payload straight to the base constructor; no field or check is added at this
     * level.
     */
    public AccountLabelCreateResponse(final AccountLabelCreateResponseData data) {
        super(data);
    }

}

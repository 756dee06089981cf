/*
 * Wraps a loaded account label in the DefaultApiResponse envelope with payload type
 * AccountLabelLoadResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountLabelLoadResponseData;

public class AccountLabelLoadResponse extends DefaultApiResponse<AccountLabelLoadResponseData> {

    private static final long serialVersionUID = -4217411814564548232L;

    public AccountLabelLoadResponse() {
        super();
    }

    /**
     * The given data is forwarded unchanged; whether null is accepted is up to the base
     * constructor.
     */
    public AccountLabelLoadResponse(final AccountLabelLoadResponseData data) {
        super(data);
    }

}

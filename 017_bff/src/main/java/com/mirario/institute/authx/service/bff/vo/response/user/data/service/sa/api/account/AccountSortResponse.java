/*
 * Returns an account sort result through the DefaultApiResponse envelope bound to
 * AccountSortResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountSortResponseData;

public class AccountSortResponse extends DefaultApiResponse<AccountSortResponseData>{

    private static final long serialVersionUID = 5466787201191750495L;

    public AccountSortResponse() {
        super();
    }

    /**
     * The parameter is not final here, but it is only forwarded to the base constructor.
     */
    public AccountSortResponse(AccountSortResponseData data) {
        super(data);
    }

}

/*
 * Gives the account Excel import result a concrete response type by binding DefaultApiResponse to
 * AccountImportExcelResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.AccountImportExcelResponseData;

public class AccountImportExcelResponse extends DefaultApiResponse<AccountImportExcelResponseData> {

    /**
     * Checked per class during deserialization, so sharing this number with other response types
     * raises no conflict.
     */
    private static final long serialVersionUID = 7970897723813045985L;

    public AccountImportExcelResponse() {
        super();
    }

    public AccountImportExcelResponse(final AccountImportExcelResponseData data) {
        super(data);
    }
}

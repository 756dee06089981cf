/*
 * Returns account data for authentication by subclassing Account, so it carries every Account
 * property, and filling a fresh instance from an existing Account through EntityUtils.copy.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Account;

public class AuthnAccountResponseData extends Account implements IApiResponseData {

    private static final long serialVersionUID = -289285783805128927L;

    /**
     * The cast assumes EntityUtils.copy returns an AuthnAccountResponseData; any other return type
     * throws ClassCastException.
     */
    public static AuthnAccountResponseData of(Account entity) {
        AuthnAccountResponseData data = new AuthnAccountResponseData();
        return (AuthnAccountResponseData) EntityUtils.copy(entity, data);
    }
}

/*
 * Turns an Account entity into an API response payload. The subclass adds nothing but the
 * IApiResponseData marker, so callers get the Account shape back as response data.
 */
package com.mirario.institute.backend.base.api.v1.vo.authn.response;

import com.mirario.institute.developer.center.backend.management.domain.entity.Account;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

public class AuthnAccountResponseData extends Account implements IApiResponseData {

    private static final long serialVersionUID = -289285783805128927L;

    /**
     * Builds an empty instance and returns whatever EntityUtils.copy yields for the source entity
     * and that instance.
     */
    public static AuthnAccountResponseData of(Account entity) {
        AuthnAccountResponseData data = new AuthnAccountResponseData();
        return EntityUtils.copy(entity, data);
    }
}

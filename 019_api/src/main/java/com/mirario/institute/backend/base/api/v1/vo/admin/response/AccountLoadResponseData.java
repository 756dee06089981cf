/*
 * Wraps a loaded Account as response data. The static of passes the entity and a new instance of
 * this class to EntityUtils.copy, so the response holds the Account fields.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Account;

/**
 * 返回结果
 */
public class AccountLoadResponseData extends Account implements IApiLoadResponseData {

    private static final long serialVersionUID = -3144907407551470742L;

    /**
     * The entity passed in is the source of the copy. The fresh response object is the target, and
     * the call's result is returned.
     */
    public static AccountLoadResponseData of(Account entity) {
        return EntityUtils.copy(entity, new AccountLoadResponseData());
    }

}

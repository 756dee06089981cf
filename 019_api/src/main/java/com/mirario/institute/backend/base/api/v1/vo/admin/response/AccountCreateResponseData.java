/*
 * Wraps a created Account as response data. The static build hands the saved entity and a new
 * instance of this class to EntityUtils.copy, so the response carries the Account fields.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Account;

/**
 * 返回结果
 */
public class AccountCreateResponseData extends Account implements IApiCreateResponseData {

    private static final long serialVersionUID = 3442509009410381516L;

    /**
     * Returns whatever EntityUtils.copy gives back for this entity and a fresh
     * AccountCreateResponseData. The entity passed in is the source.
     */
    public static AccountCreateResponseData build(Account entity) {
        return EntityUtils.copy(entity, new AccountCreateResponseData());
    }

}

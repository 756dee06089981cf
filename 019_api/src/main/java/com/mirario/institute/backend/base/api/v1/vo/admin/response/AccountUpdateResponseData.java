/*
 * Update response that is an Account subtype with no fields of its own, so it exposes the entity's
 * properties. build passes a new instance and the source entity to EntityUtils.copy and returns
 * that result.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Account;

/**
 * 返回结果
 */
public class AccountUpdateResponseData extends Account implements IApiUpdateResponseData {

    private static final long serialVersionUID = 1255638759197227753L;

    public static AccountUpdateResponseData build(Account entity) {
        return EntityUtils.copy(entity, new AccountUpdateResponseData());
    }

}

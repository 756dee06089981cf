/*
 * Carries the fields of an Account sent in an update request. getEntity turns the request back
 * into an Account for the layers below.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Account;

/**
 * 请求类
 */
public class AccountUpdateRequest extends Account implements IApiUpdateRequest {

    private static final long serialVersionUID = 1239152924673294779L;

    /**
     * Passes itself as the source and a fresh Account as the target to EntityUtils.copy, and
     * returns that call's result typed as the base Account.
     */
    public Account getEntity() {
        return EntityUtils.copy(this, new Account());
    }

}

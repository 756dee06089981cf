/*
 * A create request that is itself an Account, so the request body binds straight onto Account
 * fields. getEntity copies those fields into a new Account and returns it instead of the request
 * object.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Account;

/**
 * 请求类
 */
public class AccountCreateRequest extends Account implements IApiCreateRequest {

    private static final long serialVersionUID = -1421626374335377453L;

    public Account getEntity() {
        return EntityUtils.copy(this, new Account());
    }

}

/*
 * Carries the account-role links to relate in one call. The list is stored as given, so null,
 * empty or repeated links reach the handler unchanged.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.AccountRole;

import java.util.List;

/**
 * 关联请求类
 */
public class AccountRelateRolesRequest implements IApiRequest {

    private static final long serialVersionUID = -4034628933223158868L;

    private List<AccountRole> accountRoles;

    public List<AccountRole> getAccountRoles() {
        return accountRoles;
    }

    public void setAccountRoles(final List<AccountRole> accountRoles) {
        this.accountRoles = accountRoles;
    }

}

/*
 * Carries the account-group links to relate in one call. The list is stored as given, so null,
 * empty or repeated links reach the handler unchanged.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.AccountGroup;

import java.util.List;

/**
 * 关联请求类
 */
public class AccountRelateGroupsRequest implements IApiRequest {

    private static final long serialVersionUID = -615102977031520123L;

    private List<AccountGroup> accountGroups;

    public List<AccountGroup> getAccountGroups() {
        return accountGroups;
    }

    public void setAccountGroups(final List<AccountGroup> accountGroups) {
        this.accountGroups = accountGroups;
    }

}

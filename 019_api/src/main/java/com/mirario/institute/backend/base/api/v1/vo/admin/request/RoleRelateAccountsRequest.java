/*
 * Carries a list of AccountRole link records, so that several account-to-role links are sent in
 * one request.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.AccountRole;

import java.util.List;

/**
 * 关联请求类
 */
public class RoleRelateAccountsRequest implements IApiRequest {

    private static final long serialVersionUID = -3917283207955841153L;

    /**
     * Null until set. The list is kept by reference, and null entries, duplicates or an empty list
     * are not checked here.
     */
    private List<AccountRole> roleAccounts;

    public List<AccountRole> getRoleAccounts() {
        return roleAccounts;
    }

    public void setRoleAccounts(final List<AccountRole> roleAccounts) {
        this.roleAccounts = roleAccounts;
    }

}

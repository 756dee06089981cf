/*
 * Request body for loading man application roles; systemIds, roleIds and accountIds are each held
 * as one String, not a list. Any splitting of those strings happens outside this class.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

public class ManApplicationRolesLoadRequest implements IApiRequest {

    private static final long serialVersionUID = 8380208871984763567L;

    private String systemIds;

    private String roleIds;

    private String accountIds;

    public String getSystemIds() {
        return systemIds;
    }

    public void setSystemIds(String systemIds) {
        this.systemIds = systemIds;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    public String getAccountIds() {
        return accountIds;
    }

    public void setAccountIds(String accountIds) {
        this.accountIds = accountIds;
    }
}

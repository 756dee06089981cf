/*
 * Holds the filters for loading application roles as three plain strings. The class never parses,
 * splits or validates them.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

public class ApplicationRolesLoadRequest implements IApiRequest {

    private static final long serialVersionUID = 8380208871984763567L;

    /**
     * systemIds and roleIds are each one String, unlike the List<String> fields of
     * GrantedApplicationRolesLoadRequest.
     */
    private String systemIds;
    private String roleIds;
    private String roleKey;

    public String getSystemIds() {
        return systemIds;
    }

    public void setSystemIds(final String systemIds) {
        this.systemIds = systemIds;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(final String roleIds) {
        this.roleIds = roleIds;
    }

    public String getRoleKey() {
        return roleKey;
    }

    public void setRoleKey(final String roleKey) {
        this.roleKey = roleKey;
    }
}

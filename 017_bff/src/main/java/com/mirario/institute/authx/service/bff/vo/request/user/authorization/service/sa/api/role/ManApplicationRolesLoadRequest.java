/*
 * Holds filters for loading manually granted application roles as three plain strings, passed
 * through getters and setters without parsing or validation.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

public class ManApplicationRolesLoadRequest implements IApiRequest {

    private static final long serialVersionUID = 8380208871984763567L;

    private String systemIds;
    private String roleIds;
    /**
     * A single String here, while GrantedApplicationRolesLoadRequest takes manGrantedIds as a
     * List<String>, so the two classes cannot stand in for each other.
     */
    private String manGrantedIds;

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

    public String getManGrantedIds() {
        return manGrantedIds;
    }

    public void setManGrantedIds(final String manGrantedIds) {
        this.manGrantedIds = manGrantedIds;
    }
}

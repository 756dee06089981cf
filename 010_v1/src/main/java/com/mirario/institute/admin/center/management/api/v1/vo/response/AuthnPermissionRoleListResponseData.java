/*
 * Wraps a list of PermissionRoleSet entries as authentication response data, created in one step
 * through the static of factory.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.model.PermissionRoleSet;

import java.util.List;

public class AuthnPermissionRoleListResponseData implements IApiResponseData {

    private static final long serialVersionUID = -2105327062927442721L;

    /**
     * Public as well as exposed through the getter and setter, so it can be read or replaced
     * without the accessors.
     */
    public List<PermissionRoleSet> permissionRoleSets;

    /**
     * Keeps the caller's list reference unchanged; an empty or null list is passed straight
     * through to the response.
     */
    public static AuthnPermissionRoleListResponseData of(List<PermissionRoleSet> permissionRoleSets) {
        AuthnPermissionRoleListResponseData data = new AuthnPermissionRoleListResponseData();
        data.setPermissionRoleSets(permissionRoleSets);
        return data;
    }

    public List<PermissionRoleSet> getPermissionRoleSets() {
        return permissionRoleSets;
    }
    public void setPermissionRoleSets(final List<PermissionRoleSet> permissionRoleSets) {
        this.permissionRoleSets = permissionRoleSets;
    }
}

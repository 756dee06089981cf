/*
 * Wraps a list of PermissionRoleIds as authentication response data, created through the static of
 * factory.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.model.PermissionRoleIds;

import java.util.List;

public class AuthnPermissionRoleIdsResponseData implements IApiResponseData {

    private static final long serialVersionUID = -1484790586408184455L;

    /**
     * Public as well as exposed through the getter and setter, so callers can also read or replace
     * it directly.
     */
    public List<PermissionRoleIds> permissionRoleIds;

    /**
     * Stores the given list as is, with no copy and no null check, so a null argument yields null
     * from getPermissionRoleIds.
     */
    public static AuthnPermissionRoleIdsResponseData of(List<PermissionRoleIds> permissionRoleIds) {
        AuthnPermissionRoleIdsResponseData data = new AuthnPermissionRoleIdsResponseData();
        data.setPermissionRoleIds(permissionRoleIds);
        return data;
    }

    public List<PermissionRoleIds> getPermissionRoleIds() {
        return permissionRoleIds;
    }
    public void setPermissionRoleIds(final List<PermissionRoleIds> permissionRoleIds) {
        this.permissionRoleIds = permissionRoleIds;
    }
}

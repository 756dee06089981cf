/*
 * Authn look-up response holding a list of Permission entities; of wraps a list in a new instance
 * through setPermissions, and the list reference is kept as passed.
 */
package com.mirario.institute.backend.base.api.v1.vo.authn.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;

import java.util.List;

/**
 * 鉴权查询响应
 */
public class AuthnAccountPermissionsResponseData implements IApiResponseData {

    private static final long serialVersionUID = 867052952918599575L;

    private List<Permission> permissions;

    /**
     * A null or empty list is stored unchanged; nothing here copies, sorts or filters the
     * permissions.
     */
    public static AuthnAccountPermissionsResponseData of(List<Permission> permissions) {
        AuthnAccountPermissionsResponseData data = new AuthnAccountPermissionsResponseData();
        data.setPermissions(permissions);
        return data;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public void setPermissions(final List<Permission> permissions) {
        this.permissions = permissions;
    }

}

/*
 * Carries a list of PermissionRoleSet values as an API response payload. The static factory of
 * builds an instance and fills it through the setter, and the getter reads it back.
 */
package com.mirario.institute.backend.base.api.v1.vo.authn.response;

import com.mirario.institute.developer.center.backend.management.domain.model.PermissionRoleSet;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;

public class AuthnPermissionRoleListResponseData implements IApiResponseData {

    private static final long serialVersionUID = -1484993874632504947L;
    
    /**
     * The field is public and also has a getter and setter, so callers can reach the list either
     * way.
     */
    public List<PermissionRoleSet> permissionRoleSets;
    
    /**
     * Stores the given list reference unchanged, so a null or empty list passes straight through
     * into the response.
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

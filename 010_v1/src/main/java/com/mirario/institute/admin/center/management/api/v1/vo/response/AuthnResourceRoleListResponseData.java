/*
 * Wraps a list of ResourceRoleSet entries as authentication response data, created in one step
 * through the static of factory.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.model.ResourceRoleSet;

import java.util.List;

public class AuthnResourceRoleListResponseData implements IApiResponseData {

    private static final long serialVersionUID = -9178840503146742900L;

    /**
     * Public as well as exposed through the getter and setter, so direct field access and the
     * accessors see the same list.
     */
    public List<ResourceRoleSet> resourceRoleSets;

    /**
     * Stores the caller's list reference unchanged; a null argument makes getResourceRoleSets
     * return null.
     */
    public static AuthnResourceRoleListResponseData of(List<ResourceRoleSet> resourceRoleSets) {
        AuthnResourceRoleListResponseData data = new AuthnResourceRoleListResponseData();
        data.setResourceRoleSets(resourceRoleSets);
        return data;
    }

    public List<ResourceRoleSet> getResourceRoleSets() {
        return resourceRoleSets;
    }
    public void setResourceRoleSets(final List<ResourceRoleSet> resourceRoleSets) {
        this.resourceRoleSets = resourceRoleSets;
    }
}

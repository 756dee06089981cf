/*
 * Carries a list of ResourceRoleSet values as an API response payload. Callers build it with of,
 * which sets the list through the setter, and read it through the getter.
 */
package com.mirario.institute.backend.base.api.v1.vo.authn.response;

import com.mirario.institute.developer.center.backend.management.domain.model.ResourceRoleSet;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;

public class AuthnResourceRoleListResponseData implements IApiResponseData {

    private static final long serialVersionUID = -9178840503146742900L;
    
    /**
     * The field is public as well as exposed by accessors, so direct writes bypass the setter.
     */
    public List<ResourceRoleSet> resourceRoleSets;
    
    /**
     * Does not copy or check its argument, so later changes to the caller's list show up in this
     * response.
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

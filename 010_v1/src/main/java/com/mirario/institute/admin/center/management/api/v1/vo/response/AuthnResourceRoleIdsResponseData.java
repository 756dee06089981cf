/*
 * Wraps a list of ResourceRoleIds as authentication response data, created in one step through the
 * static of factory.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.model.ResourceRoleIds;

import java.util.List;

public class AuthnResourceRoleIdsResponseData implements IApiResponseData {

    private static final long serialVersionUID = 8678700719733449190L;

    /**
     * Public as well as exposed through the getter and setter, so it can be reached with or
     * without the accessors.
     */
    public List<ResourceRoleIds> resourceRoleIds;

    /**
     * Stores the argument as given, with no copy or null check; later changes to that list show in
     * this response.
     */
    public static AuthnResourceRoleIdsResponseData of(List<ResourceRoleIds> resourceRoleIds) {
        AuthnResourceRoleIdsResponseData data = new AuthnResourceRoleIdsResponseData();
        data.setResourceRoleIds(resourceRoleIds);
        return data;
    }

    public List<ResourceRoleIds> getResourceRoleIds() {
        return resourceRoleIds;
    }
    public void setResourceRoleIds(final List<ResourceRoleIds> resourceRoleIds) {
        this.resourceRoleIds = resourceRoleIds;
    }
}

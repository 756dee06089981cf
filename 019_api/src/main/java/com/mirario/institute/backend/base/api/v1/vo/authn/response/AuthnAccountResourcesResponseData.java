/*
 * Authn look-up response that wraps a list of Resource entities; of creates an empty instance and
 * sets the list through setResources.
 */
package com.mirario.institute.backend.base.api.v1.vo.authn.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Resource;

import java.util.List;

/**
 * 鉴权查询响应
 */
public class AuthnAccountResourcesResponseData implements IApiResponseData {

    private static final long serialVersionUID = -3032936628080386100L;

    private List<Resource> resources;

    /**
     * The same list reference is stored, so null stays null and an empty list stays empty.
     */
    public static AuthnAccountResourcesResponseData of(List<Resource> resources) {
        AuthnAccountResourcesResponseData data = new AuthnAccountResourcesResponseData();
        data.setResources(resources);
        return data;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(final List<Resource> resources) {
        this.resources = resources;
    }

}

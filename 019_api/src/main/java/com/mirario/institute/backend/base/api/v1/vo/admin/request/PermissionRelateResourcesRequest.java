/*
 * Carries a list of PermissionResource link records, so that several permission-to-resource links
 * travel in one request body.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.PermissionResource;

import java.util.List;

/**
 * 关联请求类
 */
public class PermissionRelateResourcesRequest implements IApiRequest {

    private static final long serialVersionUID = 3275766522905371634L;

    /**
     * Null until set. The list is stored and returned by reference with no check for empty, null
     * or repeated entries.
     */
    private List<PermissionResource> permissionResources;

    public List<PermissionResource> getPermissionResources() {
        return permissionResources;
    }

    public void setPermissionResources(final List<PermissionResource> permissionResources) {
        this.permissionResources = permissionResources;
    }

}

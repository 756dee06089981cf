/*
 * Carries a list of RolePermission link records, so that several role-to-permission links are sent
 * together in one request.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.RolePermission;

import java.util.List;

/**
 * 关联请求类
 */
public class RoleRelatePermissionsRequest implements IApiRequest {

    private static final long serialVersionUID = -829540556585953220L;

    /**
     * Null until set. The list is held by reference, and nothing here checks for empty, null or
     * duplicate entries.
     */
    private List<RolePermission> rolePermissions;

    public List<RolePermission> getRolePermissions() {
        return rolePermissions;
    }

    public void setRolePermissions(final List<RolePermission> rolePermissions) {
        this.rolePermissions = rolePermissions;
    }

}

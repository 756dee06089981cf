/*
 * Carries a list of GroupRole link records, so that several group-to-role links arrive in one
 * request body.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.GroupRole;

import java.util.List;

/**
 * 关联请求类
 */
public class RoleRelateGroupsRequest implements IApiRequest {

    private static final long serialVersionUID = 2433811729883517489L;

    /**
     * Null until set. It is stored as given, with no check for empty or repeated entries.
     */
    private List<GroupRole> roleGroups;

    public List<GroupRole> getRoleGroups() {
        return roleGroups;
    }

    public void setRoleGroups(final List<GroupRole> roleGroups) {
        this.roleGroups = roleGroups;
    }

}

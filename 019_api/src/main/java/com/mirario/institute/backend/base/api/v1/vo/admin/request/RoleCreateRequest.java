/*
 * Carries the fields of a Role sent in a create request. getEntity turns them into a Role for the
 * create path.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;

/**
 * 请求类
 */
public class RoleCreateRequest extends Role implements IApiCreateRequest {

    private static final long serialVersionUID = 663340100768953119L;

    /**
     * Hands itself and a new Role to EntityUtils.copy and returns that result, typed as the base
     * Role.
     */
    public Role getEntity() {
        return EntityUtils.copy(this, new Role());
    }

}

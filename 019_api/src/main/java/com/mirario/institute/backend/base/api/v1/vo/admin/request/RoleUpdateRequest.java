/*
 * Carries the fields of a Role sent in an update request. getEntity hands them on as a plain Role.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;

/**
 * 请求类
 */
public class RoleUpdateRequest extends Role implements IApiUpdateRequest {

    private static final long serialVersionUID = 1870283149134322465L;

    /**
     * Passes itself and a new Role to EntityUtils.copy and returns the result, typed as Role.
     */
    public Role getEntity() {
        return EntityUtils.copy(this, new Role());
    }

}

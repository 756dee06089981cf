/*
 * Response for updating a role; as a subclass of Role, the updated role's fields are the response
 * body, and build fills a new instance.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;

/**
 * 返回结果
 */
public class RoleUpdateResponseData extends Role implements IApiUpdateResponseData {

    private static final long serialVersionUID = 3100352783528423397L;

    /**
     * Returns EntityUtils.copy's result for the entity and a fresh instance.
     */
    public static RoleUpdateResponseData build(Role entity) {
        return EntityUtils.copy(entity, new RoleUpdateResponseData());
    }

}

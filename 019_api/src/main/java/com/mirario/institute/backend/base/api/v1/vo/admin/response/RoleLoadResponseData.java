/*
 * Response for loading one role; it extends Role so the role's own fields form the response, and
 * of builds one.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;

/**
 * 返回结果
 */
public class RoleLoadResponseData extends Role implements IApiLoadResponseData {

    private static final long serialVersionUID = -1918078441993094244L;

    /**
     * Returns whatever EntityUtils.copy gives back for the entity and a new, empty instance.
     */
    public static RoleLoadResponseData of(Role entity) {
        return EntityUtils.copy(entity, new RoleLoadResponseData());
    }

}

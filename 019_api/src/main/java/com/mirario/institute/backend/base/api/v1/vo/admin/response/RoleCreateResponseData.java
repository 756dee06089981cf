/*
 * Create response that is a Role subtype with no extra fields, so it carries the entity's
 * properties. build passes the created Role and a fresh instance to EntityUtils.copy and returns
 * that call's result.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;

/**
 * 返回结果
 */
public class RoleCreateResponseData extends Role implements IApiCreateResponseData {

    private static final long serialVersionUID = -2114077211045025643L;

    public static RoleCreateResponseData build(Role entity) {
        return EntityUtils.copy(entity, new RoleCreateResponseData());
    }

}

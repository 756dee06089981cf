/*
 * Create response that extends Permission and adds no fields, so it shows the entity's properties.
 * build passes a fresh instance plus the source entity to EntityUtils.copy and returns that call's
 * result.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;

/**
 * 返回结果
 */
public class PermissionCreateResponseData extends Permission implements IApiCreateResponseData {

    private static final long serialVersionUID = 977948121853437181L;

    public static PermissionCreateResponseData build(Permission entity) {
        return EntityUtils.copy(entity, new PermissionCreateResponseData());
    }

}

/*
 * Update response that is a Permission subtype declaring no extra fields, so it carries the
 * entity's properties. build gives EntityUtils.copy the source entity and a new instance, and
 * returns what that call returns.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;

/**
 * 返回结果
 */
public class PermissionUpdateResponseData extends Permission implements IApiUpdateResponseData {

    private static final long serialVersionUID = -801297478985277341L;

    public static PermissionUpdateResponseData build(Permission entity) {
        return EntityUtils.copy(entity, new PermissionUpdateResponseData());
    }

}

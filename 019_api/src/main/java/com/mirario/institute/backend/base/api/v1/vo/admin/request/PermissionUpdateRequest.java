/*
 * Carries the fields of a Permission sent in an update request. getEntity hands them on as a plain
 * Permission.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;

/**
 * 请求类
 */
public class PermissionUpdateRequest extends Permission implements IApiUpdateRequest {

    private static final long serialVersionUID = -661481855959037990L;

    /**
     * Passes itself and a new Permission to EntityUtils.copy and returns the result, typed as
     * Permission.
     */
    public Permission getEntity() {
        return EntityUtils.copy(this, new Permission());
    }

}

/*
 * Carries the fields of a Permission sent in a create request. getEntity turns the request into a
 * Permission for the create path.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;

/**
 * 请求类
 */
public class PermissionCreateRequest extends Permission implements IApiCreateRequest {

    private static final long serialVersionUID = -1322902529616244476L;

    /**
     * Hands itself and a new Permission to EntityUtils.copy. It returns the result typed as the
     * base Permission.
     */
    public Permission getEntity() {
        return EntityUtils.copy(this, new Permission());
    }

}

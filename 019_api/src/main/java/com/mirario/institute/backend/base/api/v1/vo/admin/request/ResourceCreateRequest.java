/*
 * Carries the fields of a Resource sent in a create request. getEntity turns them into a Resource
 * for the create path.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Resource;

/**
 * 请求类
 */
public class ResourceCreateRequest extends Resource implements IApiCreateRequest {

    private static final long serialVersionUID = -2239849660167359370L;

    /**
     * Hands itself and a new Resource to EntityUtils.copy and returns what that call gives back,
     * as a Resource.
     */
    public Resource getEntity() {
        return EntityUtils.copy(this, new Resource());
    }

}

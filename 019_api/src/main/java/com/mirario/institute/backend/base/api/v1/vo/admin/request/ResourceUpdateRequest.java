/*
 * Carries the fields of a Resource sent in an update request. getEntity hands them on as a plain
 * Resource.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Resource;

/**
 * 请求类
 */
public class ResourceUpdateRequest extends Resource implements IApiUpdateRequest {

    private static final long serialVersionUID = -2358382511605907255L;

    /**
     * Passes itself and a new Resource to EntityUtils.copy and returns the result typed as
     * Resource.
     */
    public Resource getEntity() {
        return EntityUtils.copy(this, new Resource());
    }

}

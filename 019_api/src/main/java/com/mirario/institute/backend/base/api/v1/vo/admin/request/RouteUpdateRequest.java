/*
 * Carries the fields of a Route sent in an update request. getEntity hands them on as a plain
 * Route.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Route;

/**
 * 请求类
 */
public class RouteUpdateRequest extends Route implements IApiUpdateRequest {

    private static final long serialVersionUID = -3914898332036997202L;

    /**
     * Passes itself and a new Route to EntityUtils.copy and returns the result, typed as Route.
     */
    public Route getEntity() {
        return EntityUtils.copy(this, new Route());
    }

}

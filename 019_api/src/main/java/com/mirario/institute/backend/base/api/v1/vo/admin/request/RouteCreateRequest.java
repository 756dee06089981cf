/*
 * Carries the fields of a Route sent in a create request. getEntity turns them into a Route for
 * the create path.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Route;

/**
 * 请求类
 */
public class RouteCreateRequest extends Route implements IApiCreateRequest {

    private static final long serialVersionUID = 11049628982328640L;

    /**
     * Hands itself and a new Route to EntityUtils.copy and returns what that call gives back, as a
     * Route.
     */
    public Route getEntity() {
        return EntityUtils.copy(this, new Route());
    }

}

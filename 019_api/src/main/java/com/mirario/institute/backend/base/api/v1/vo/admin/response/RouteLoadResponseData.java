/*
 * Response for loading one route; extending Route lets the route's fields form the response, and
 * of builds it through EntityUtils.copy.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Route;

/**
 * 返回结果
 */
public class RouteLoadResponseData extends Route implements IApiLoadResponseData {

    private static final long serialVersionUID = -1868171058643166360L;

    /**
     * Returns EntityUtils.copy's result for the entity and a fresh instance.
     */
    public static RouteLoadResponseData of(Route entity) {
        return EntityUtils.copy(entity, new RouteLoadResponseData());
    }

}

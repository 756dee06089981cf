/*
 * Response for creating a route; as a subclass of Route it exposes the route's fields directly,
 * and build makes one from an entity.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Route;

/**
 * 返回结果
 */
public class RouteCreateResponseData extends Route implements IApiCreateResponseData {

    private static final long serialVersionUID = 4571133718103847556L;

    /**
     * Hands the entity and a new, empty instance to EntityUtils.copy and returns what it yields.
     */
    public static RouteCreateResponseData build(Route entity) {
        return EntityUtils.copy(entity, new RouteCreateResponseData());
    }

}

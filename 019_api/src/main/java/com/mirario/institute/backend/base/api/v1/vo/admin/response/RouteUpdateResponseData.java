/*
 * Response for updating a route; it extends Route so the updated route's fields are the body, and
 * build produces it through EntityUtils.copy.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Route;

/**
 * 返回结果
 */
public class RouteUpdateResponseData extends Route implements IApiUpdateResponseData {

    private static final long serialVersionUID = -3916571640272877482L;

    /**
     * Gives EntityUtils.copy the entity and a new, empty instance and returns its result.
     */
    public static RouteUpdateResponseData build(Route entity) {
        return EntityUtils.copy(entity, new RouteUpdateResponseData());
    }

}

/*
 * Create response that extends Resource with no fields of its own, so it exposes the entity's
 * properties. build passes the created entity and a fresh instance to EntityUtils.copy and returns
 * that result.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Resource;

/**
 * 返回结果
 */
public class ResourceCreateResponseData extends Resource implements IApiCreateResponseData {

    private static final long serialVersionUID = 3332363083912054989L;

    public static ResourceCreateResponseData build(Resource entity) {
        return EntityUtils.copy(entity, new ResourceCreateResponseData());
    }

}

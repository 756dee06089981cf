/*
 * Update response that extends Resource and declares no fields of its own, so it presents the
 * entity's properties. build hands a new instance and the source entity to EntityUtils.copy and
 * returns that result.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Resource;

/**
 * 返回结果
 */
public class ResourceUpdateResponseData extends Resource implements IApiUpdateResponseData {

    private static final long serialVersionUID = 494754037291730975L;

    public static ResourceUpdateResponseData build(Resource entity) {
        return EntityUtils.copy(entity, new ResourceUpdateResponseData());
    }

}

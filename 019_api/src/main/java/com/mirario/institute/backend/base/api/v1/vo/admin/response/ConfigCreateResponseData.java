/*
 * Create response that extends Config without adding fields, so it presents the entity's
 * properties. build gives EntityUtils.copy the source entity and a fresh instance, and returns the
 * typed result of that call.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Config;

/**
 * 返回结果
 */
public class ConfigCreateResponseData extends Config implements IApiCreateResponseData {

    private static final long serialVersionUID = -432333863591843938L;

    public static ConfigCreateResponseData build(Config entity) {
        return EntityUtils.copy(entity, new ConfigCreateResponseData());
    }

}

/*
 * Load response built as a Config subtype that declares no extra fields. build hands the loaded
 * entity and a new instance to EntityUtils.copy and returns whatever that call yields.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Config;

/**
 * 返回结果
 */
public class ConfigLoadResponseData extends Config implements IApiLoadResponseData {

    private static final long serialVersionUID = 4025628015822581453L;

    public static ConfigLoadResponseData build(Config entity) {
        return EntityUtils.copy(entity, new ConfigLoadResponseData());
    }

}

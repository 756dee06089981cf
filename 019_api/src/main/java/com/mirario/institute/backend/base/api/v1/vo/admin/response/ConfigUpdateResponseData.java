/*
 * Response data for a config update: the saved Config entity's values are copied by
 * EntityUtils.copy into this subtype, so the entity can be returned as an IApiUpdateResponseData.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Config;

/**
 * 返回结果
 */
public class ConfigUpdateResponseData extends Config implements IApiUpdateResponseData {

    private static final long serialVersionUID = -1064548699094475518L;

    public static ConfigUpdateResponseData build(Config entity) {
        return EntityUtils.copy(entity, new ConfigUpdateResponseData());
    }

}

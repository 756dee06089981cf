/*
 * Carries the fields of a Config sent in an update request. getEntity hands them on as a plain
 * Config.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Config;

/**
 * 请求类
 */
public class ConfigUpdateRequest extends Config implements IApiUpdateRequest {

    private static final long serialVersionUID = -191712413402400870L;

    /**
     * Passes itself and a new Config to EntityUtils.copy and returns what that call gives back,
     * typed as Config.
     */
    public Config getEntity() {
        return EntityUtils.copy(this, new Config());
    }

}

/*
 * Carries the fields of a Config sent in a create request. getEntity turns the request into a
 * Config that the create path can use.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Config;

/**
 * 请求类
 */
public class ConfigCreateRequest extends Config implements IApiCreateRequest {

    private static final long serialVersionUID = 44920842592769720L;

    /**
     * Hands itself and a new Config to EntityUtils.copy and returns the result. The result is
     * typed as Config, not as the request class.
     */
    public Config getEntity() {
        return EntityUtils.copy(this, new Config());
    }

}

/*
 * Receives a scope-usage add request as a subclass of the entity. It turns the request back into a
 * plain DevApplicationScopeUsage by copying same-named bean properties.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;

import org.springframework.beans.BeanUtils;

public class DevApplicationScopeUsageAddRequest extends DevApplicationScopeUsage implements IApiCreateRequest {

    private static final long serialVersionUID = 3260788708458669675L;

    /**
     * Each call gives a fresh entity, but nested values are shared by reference.
     */
    public DevApplicationScopeUsage buildEntity() {

        DevApplicationScopeUsage entity = new DevApplicationScopeUsage();
        BeanUtils.copyProperties(this, entity);

        return entity;
    }
}

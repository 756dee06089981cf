/*
 * Lets the fields of an application scope usage bind directly onto this subclass of
 * DevApplicationScopeUsage, and buildEntity then turns the request into a plain entity.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;

import org.springframework.beans.BeanUtils;

/**
 *
 * 资产-应用授权范围-创建
 *
 */
public class FrontDevApplicationScopeUsageCreateRequest extends DevApplicationScopeUsage implements IApiCreateRequest {

    private static final long serialVersionUID = -4356534564541060045L;

    /**
     * Spring's copyProperties fills a fresh base-class instance from each matching getter/setter
     * pair. The copy is shallow, so nested objects are shared with the request.
     */
    public DevApplicationScopeUsage buildEntity() {
        DevApplicationScopeUsage entity = new DevApplicationScopeUsage();
        BeanUtils.copyProperties(this, entity);
        return entity;
    }

    

}

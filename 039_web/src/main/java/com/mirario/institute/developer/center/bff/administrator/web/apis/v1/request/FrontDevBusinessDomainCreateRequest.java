/*
 * Binds business-domain fields onto a subclass of DevBusinessDomain. validate requires a name and
 * a description, and buildEntity copies the request into a plain entity.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

public class FrontDevBusinessDomainCreateRequest extends DevBusinessDomain implements IApiCreateRequest {

    private static final long serialVersionUID = 5151541313141490060L;

    public FrontDevBusinessDomainCreateRequest() {

    }

    public DevBusinessDomain buildEntity() {
        DevBusinessDomain entity = new DevBusinessDomain();
        BeanUtils.copyProperties(this, entity);
        return entity;
    }

    /**
     * Returns false when name or description is null or ""; a whitespace-only value passes.
     * Nothing else on the entity is checked here.
     */
    public boolean validate() {
        if(StringUtils.isEmpty(getName())){
            return false;
        }

        if(StringUtils.isEmpty(getDescription())){
            return false;
        }
        return true;
    }
}

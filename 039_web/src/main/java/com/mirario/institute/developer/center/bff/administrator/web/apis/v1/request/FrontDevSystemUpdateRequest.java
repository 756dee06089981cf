/*
 * Treats a DevSystem as an update request with the same name and description checks as creation.
 * buildEntity produces a plain DevSystem from this object's properties.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevSystem;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

/**
 * @description update DevSystem attrs
 **/
public class FrontDevSystemUpdateRequest extends DevSystem implements IApiUpdateRequest {

    private static final long serialVersionUID = -5070832350688722014L;

    /**
     * Spring BeanUtils copies properties by name; nested objects are shared, not cloned.
     */
    public DevSystem buildEntity() {
        DevSystem entity = new DevSystem();
        BeanUtils.copyProperties(this, entity);
        return entity;
    }

    public boolean validate() {
        // Only null and "" fail, and no identifier is required by this check.
        if (
            !StringUtils.isEmpty(getName())
                &&
                !StringUtils.isEmpty(getDescription())
        ) {
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Treats a DevSystem as a creation request. validate demands a non-empty name and description, and
 * buildEntity copies the inherited bean properties onto a fresh DevSystem.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevSystem;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

/**
 * @description 创建应用 attrs
 **/
public class FrontDevSystemCreateRequest extends DevSystem implements IApiCreateRequest {

    private static final long serialVersionUID = 161403262665323811L;

    /**
     * The copy is shallow and matches properties by name, so nested values are shared with this
     * request.
     */
    public DevSystem buildEntity() {
        DevSystem entity = new DevSystem();
        BeanUtils.copyProperties(this, entity);
        return entity;
    }

    public boolean validate() {
        // null and "" fail, but whitespace-only text passes.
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

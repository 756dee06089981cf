/*
 * Treats a DevTag as a creation request. validate requires a name and description, and buildEntity
 * copies the inherited properties onto a new DevTag.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevTag;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

/**
 * @description 创建标签 attrs
 **/
public class FrontDevTagCreateRequest extends DevTag implements IApiCreateRequest {

    private static final long serialVersionUID = -1483286020970063718L;

    /**
     * The copy is shallow and done by Spring BeanUtils using property names.
     */
    public DevTag buildEntity() {
        DevTag entity = new DevTag();
        BeanUtils.copyProperties(this, entity);
        return entity;
    }

    public boolean validate() {
        // Spring StringUtils: null and "" are rejected, but spaces are accepted.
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

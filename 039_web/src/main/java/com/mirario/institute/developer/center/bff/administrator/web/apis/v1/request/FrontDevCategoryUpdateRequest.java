/*
 * Binds category changes onto a subclass of DevCategory. Unlike creation, validation also requires
 * an id, and buildEntity copies the request into a plain entity.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevCategory;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 *
 * 修改 分组  [资产-应用-分组树]
 *
 */
public class FrontDevCategoryUpdateRequest extends DevCategory implements IApiUpdateRequest {

    private static final long serialVersionUID = -2378697230356033122L;


    /**
     * Uses Apache Commons isEmpty, which is true only for null or zero length, and checks id
     * before name. For example, id "c1" with name "" fails on the name, while a whitespace name
     * passes.
     */
    public boolean validate() {
        if (StringUtils.isEmpty(getId())) {
            return false;
        }
        if (StringUtils.isEmpty(getName())) {
            return false;
        }

        return true;
    }

    public DevCategory buildEntity() {
        DevCategory entity = new DevCategory();
        BeanUtils.copyProperties(this, entity);
        return entity;
    }

}

/*
 * Binds the fields of a new category onto a subclass of DevCategory. validate requires only a
 * name, and buildEntity copies the request into a plain DevCategory.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevCategory;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

public class FrontDevCategoryCreateRequest extends DevCategory implements IApiCreateRequest {

    private static final long serialVersionUID = -1482386020970063718L;

    public FrontDevCategoryCreateRequest() {
        super();
    }

    public DevCategory buildEntity() {
        DevCategory entity = new DevCategory();
        BeanUtils.copyProperties(this, entity);
        return entity;
    }

    /**
     * Spring's isEmpty treats null and "" as empty but not whitespace, so a name of " " passes.
     * Every other field is left unchecked.
     */
    public boolean validate() {
        if(StringUtils.isEmpty(getName())){
            return false;
        }
        return true;
    }
}

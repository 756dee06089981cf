/*
 * Removal response that exposes only an id. The private constructor forces use of build, which
 * passes the removed Resource and a fresh instance to EntityUtils.copy and returns that call's
 * result.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Resource;

/**
 * 返回结果（删除响应）
 */
public class ResourceRemoveResponseData implements IApiRemoveResponseData {

    private static final long serialVersionUID = 2541034504772919718L;

    /**
     * Within this class only setId assigns this field, so after build the id is whatever the copy
     * call put on the new instance.
     */
    private String id;

    private ResourceRemoveResponseData() {
    }

    public static ResourceRemoveResponseData build(Resource entity) {
        return EntityUtils.copy(entity, new ResourceRemoveResponseData());
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

}

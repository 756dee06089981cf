/*
 * Removal response that carries just an id. Its private constructor leaves build as the only way
 * to create one. build hands the removed Permission and a fresh instance to EntityUtils.copy and
 * returns the result.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;

/**
 * 返回结果（删除响应）
 */
public class PermissionRemoveResponseData implements IApiRemoveResponseData {

    private static final long serialVersionUID = 2833075461437021536L;

    /**
     * setId is the only code here that writes this field, so after build it holds whatever the
     * copy call placed on the new object.
     */
    private String id;

    private PermissionRemoveResponseData() {
    }

    public static PermissionRemoveResponseData build(Permission entity) {
        return EntityUtils.copy(entity, new PermissionRemoveResponseData());
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

}

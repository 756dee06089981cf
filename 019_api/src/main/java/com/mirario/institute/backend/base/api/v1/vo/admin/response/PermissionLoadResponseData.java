/*
 * Load response that extends Permission and adds the ids of the resources linked to it. of fills a
 * new instance through EntityUtils.copy and then attaches the id list.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;

import java.util.List;

/**
 * 返回结果（权限及其资源ID）
 */
public class PermissionLoadResponseData extends Permission implements IApiLoadResponseData {

    private static final long serialVersionUID = 69544090861889573L;

    private List<String> resourceIds;

    public static PermissionLoadResponseData of(Permission entity, List<String> resourceIds) {
        PermissionLoadResponseData data = EntityUtils.copy(entity, new PermissionLoadResponseData());
        // The list is set after the copy call so that it is the final value, whatever that call
        // did to the new object. A null list is stored as null.
        data.setResourceIds(resourceIds);
        return data;
    }

    public List<String> getResourceIds() {
        return resourceIds;
    }

    public void setResourceIds(final List<String> resourceIds) {
        this.resourceIds = resourceIds;
    }

}

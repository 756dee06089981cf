/*
 * Load response that is a Resource subtype adding no fields. Its factory, named of, passes the
 * loaded entity and a new instance to EntityUtils.copy and returns the result typed as this class.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Resource;

/**
 * 返回结果
 */
public class ResourceLoadResponseData extends Resource implements IApiLoadResponseData {

    private static final long serialVersionUID = 1421866376351769470L;

    public static ResourceLoadResponseData of(Resource entity) {
        return EntityUtils.copy(entity, new ResourceLoadResponseData());
    }

}

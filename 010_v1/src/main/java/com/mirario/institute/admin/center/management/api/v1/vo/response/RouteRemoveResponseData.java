/*
 * Builds the response returned after a Route is removed, holding just an id. Creation goes through
 * build, which hands the entity and a fresh empty instance to EntityUtils.copy.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Route;

public class RouteRemoveResponseData implements IApiRemoveResponseData {

    private static final long serialVersionUID = -143516413115089421L;
    
    private String id;
    
    /**
     * Private so callers must go through build.
     */
    private RouteRemoveResponseData() {
        
    }
    
    public static RouteRemoveResponseData build(Route entity) {
        RouteRemoveResponseData data = new RouteRemoveResponseData();
        // The cast passes for this class or null and otherwise throws ClassCastException.
        return (RouteRemoveResponseData) EntityUtils.copy(entity, data);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}

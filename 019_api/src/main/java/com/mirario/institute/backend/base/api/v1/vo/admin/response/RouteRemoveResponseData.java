/*
 * Response for a route removal that carries one id string, produced only through build because the
 * constructor is private.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.management.domain.entity.Route;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;

public class RouteRemoveResponseData implements IApiRemoveResponseData {

	private static final long serialVersionUID = -143516413115089421L;
    
    private String id;

    private RouteRemoveResponseData() {
        // DO NOTHING
    }

    /**
     * Hands the entity and a fresh instance to EntityUtils.copy and casts the returned object to
     * this type; a return of another type throws ClassCastException.
     */
    public static RouteRemoveResponseData build(Route entity) {
        RouteRemoveResponseData data = new RouteRemoveResponseData();
        return (RouteRemoveResponseData) EntityUtils.copy(entity, data);
    }

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

}

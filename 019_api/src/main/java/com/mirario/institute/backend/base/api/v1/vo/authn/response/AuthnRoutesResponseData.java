/*
 * Authn look-up response wrapping a list of Route entities; of makes a new instance and hands the
 * list to setRoutes.
 */
package com.mirario.institute.backend.base.api.v1.vo.authn.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Route;

import java.util.List;

/**
 * 鉴权查询响应
 */
public class AuthnRoutesResponseData implements IApiResponseData {

    private static final long serialVersionUID = -1837562841199491017L;

    private List<Route> routes;

    /**
     * The list reference is stored as given, so null or an empty list passes straight through to
     * getRoutes.
     */
    public static AuthnRoutesResponseData of(List<Route> routes) {
        AuthnRoutesResponseData data = new AuthnRoutesResponseData();
        data.setRoutes(routes);
        return data;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public void setRoutes(final List<Route> routes) {
        this.routes = routes;
    }

}

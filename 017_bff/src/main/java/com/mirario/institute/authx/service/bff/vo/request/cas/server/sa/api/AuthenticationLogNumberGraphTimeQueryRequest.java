/*
 * Supplies IApiQueryRequest paging values and two maps through setters only, since the class
 * declares no constructor and relies on the implicit one.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class AuthenticationLogNumberGraphTimeQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = -1033044092932525382L;

    /**
     * Hidden from Swagger along with pageSize and both maps, so the generated docs list none of
     * this class's fields.
     */
    @ApiModelProperty(hidden = true)
    private int pageIndex = 0;

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @ApiModelProperty(hidden = true)
    private int pageSize = 20;

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Stores any int unchecked; getPageSize returns it as given, so 0 or a negative value passes
     * through.
     */
    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    @Override
    public void setMapBean(Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();

    @Override
    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    @Override
    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Starts as an empty concurrent map that refuses null keys and values; setOrderBy may replace
     * it with any map, including null.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy = Maps.newConcurrentMap();
}

/*
 * Carries the paging settings, filter map and ordering map that IApiQueryRequest exposes, with
 * defaults set at declaration that a constructor or setter can override.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class AbnormalAuthnLogAccountTimeQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = -1033044092932525382L;

    public AbnormalAuthnLogAccountTimeQueryRequest() {
        super();
    }

    /**
     * Overwrites the declared defaults in one step; the maps are the same objects the caller
     * passed, so the caller's later edits reach this request.
     */
    public AbnormalAuthnLogAccountTimeQueryRequest(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        super();
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    private int pageIndex = 0;

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * The default of 20 applies only when the no-argument constructor is used; setPageSize stores
     * any int, including zero or negatives, unchanged.
     */
    private int pageSize = 20;

    @Override
    public int getPageSize() {
        return pageSize;
    }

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
     * Hidden from Swagger output, so the API documentation omits it; it starts as an empty
     * concurrent map, so putting a null key or value throws NullPointerException.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy = Maps.newConcurrentMap();
}

/*
 * Bundles a page index, page size, filter map and ordering map for IApiQueryRequest; all four
 * fields are marked hidden from the Swagger model, so none appears in the generated API
 * description.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class AbnormalAuthnLogGraphTypeQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = -1033044092932525382L;

    
    /**
     * Replaces every default; a null map argument is stored as null, not swapped for an empty one.
     */
    public AbnormalAuthnLogGraphTypeQueryRequest(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        super();
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }
    
    /**
     * Keeps the declared defaults: pageIndex 0, pageSize 20 and two empty concurrent maps.
     */
    public AbnormalAuthnLogGraphTypeQueryRequest() {
        super();
    }

    /**
     * Hidden in Swagger like the maps, so the generated docs show no paging fields, yet the value
     * is still stored and returned as set.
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

    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy = Maps.newConcurrentMap();
}

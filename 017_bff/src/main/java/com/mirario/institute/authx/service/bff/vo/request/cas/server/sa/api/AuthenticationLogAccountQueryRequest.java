/*
 * A mutable paging and filtering request implementing IApiQueryRequest, where the constructor or
 * setters overwrite the declared defaults.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class AuthenticationLogAccountQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = -6433285431024944232L;

    /**
     * Sets all four fields at once with no validation; the maps remain the caller's own objects.
     */
    public AuthenticationLogAccountQueryRequest(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        super();
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * With no body, the initializers leave pageIndex 0, pageSize 20 and two fresh empty maps, one
     * pair per instance.
     */
    public AuthenticationLogAccountQueryRequest() {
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

    /**
     * Excluded from the Swagger docs; each instance gets its own ConcurrentHashMap from Guava,
     * which refuses null keys and values.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();

    @Override
    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    /**
     * Swaps the whole ordering map; a later getOrderBy returns exactly this object, null included.
     */
    @Override
    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy = Maps.newConcurrentMap();
}

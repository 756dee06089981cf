/*
 * Carries paging, the load-all switch, a filter map and a sort map for a service-scope list query,
 * exposed through IApiQueryRequest. It has no logic beyond getters and setters. A fresh instance
 * asks for index 0 with 20 rows and empty maps.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class FrontDevServiceScopeQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = 1068321310179182827L;
    private boolean loadAll;//设置是否全部返回，默认否（false）
    @Override
    public boolean isLoadAll() {
        return this.loadAll;
    }
    public void setLoadAll(final boolean loadAll) {
        this.loadAll = loadAll;
    }

    /**
     * Any int is accepted; 0 is the default.
     */
    private int pageIndex = 0;

    @Override
    public int getPageIndex() {
        return pageIndex;
    }
    public void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 20 rows unless the client overrides it.
     */
    private int pageSize = 20;

    @Override
    public int getPageSize() {
        return pageSize;
    }
    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, Object> getMapBean() {
        return mapBean;
    }
    public void setMapBean(final Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }
    /**
     * Defaults to a Guava concurrent map, which refuses null keys and values. The setter can
     * replace it with any map, or null. Swagger hides the field.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();

    @Override
    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(final Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Sort keys and directions as strings, built the same way as mapBean and also hidden from
     * Swagger.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy = Maps.newConcurrentMap();
}

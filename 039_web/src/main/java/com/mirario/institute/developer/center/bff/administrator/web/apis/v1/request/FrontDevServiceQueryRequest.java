/*
 * Holds the paging, load-all switch, filter map and sort map that a service list query exposes
 * through IApiQueryRequest. Each value is a plain field with a getter and setter. A new instance
 * reports page index 0, page size 20 and empty maps.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class FrontDevServiceQueryRequest implements IApiQueryRequest {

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
     * Defaults to 0; the setter stores any int unchanged.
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
     * Page length used when the client sends none.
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
     * Starts as a Guava concurrent map, which rejects null keys and values. setMapBean swaps in
     * whatever map it is given, including null. Swagger leaves the field out of the published
     * model.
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
     * Sort map of String to String, with the same concurrent default and Swagger hiding as
     * mapBean.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy = Maps.newConcurrentMap();
}

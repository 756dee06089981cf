/*
 * Holds the input for a category query: a load-all flag, a page index and size, a free-form filter
 * map and an ordering map. Whatever runs the query reads these through the IApiQueryRequest
 * getters. Both maps are hidden from the Swagger model.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class FrontDevCategoryQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = 5003467535702254370L;

    /**
     * 是否全部获取
     */
    private boolean loadAll;
    /**
     * 当前页码
     */
    private int pageIndex = 0;
    /**
     * 页面尺寸
     */
    private int pageSize = 20;

    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();

    @Override
    public boolean isLoadAll() {
        return loadAll;
    }

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    public void setMapBean(Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy = Maps.newConcurrentMap();

    @Override
    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

}

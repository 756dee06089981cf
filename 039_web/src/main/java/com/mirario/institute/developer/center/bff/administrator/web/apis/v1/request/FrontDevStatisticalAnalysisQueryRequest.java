/*
 * Carries paging, the load-all switch, a filter map and a sort map for a statistical-analysis
 * query through IApiQueryRequest. Every member is a simple accessor. A new instance starts at
 * index 0 with 20 rows and empty maps.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class FrontDevStatisticalAnalysisQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = 1068321310179182828L;

    private boolean loadAll;//设置是否全部返回，默认否（false）
    @Override
    public boolean isLoadAll() {
        return this.loadAll;
    }
    public void setLoadAll(final boolean loadAll) {
        this.loadAll = loadAll;
    }

    /**
     * Stored as given with no bounds check; 0 by default.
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
     * Default of 20 rows per page.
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
     * Initialised to a Guava concurrent map, where null keys or values throw. setMapBean replaces
     * the instance outright, and null is allowed. The field is hidden from Swagger.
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
     * String-to-String sort map with the same default and Swagger hiding as mapBean.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy = Maps.newConcurrentMap();
}

/*
 * Holds paging, filter and sort options for listing service access delegations. By default it asks
 * for page index 0 with 20 items per page and loadAll off.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class ServiceAccessDelegationQueryRequest implements IApiQueryRequest {
    private static final long serialVersionUID = 8571837341694791736L;

    /**
     * 是否加载全部，默认为false，不加载全部
     *
     */
    private boolean loadAll = false;

    public boolean isLoadAll() {
        return loadAll;
    }

    public void setLoadAll(final boolean loadAll) {
        this.loadAll = loadAll;
    }

    /**
     * Defaults to 0; setPageIndex accepts any int without a range check.
     */
    private int pageIndex = 0;

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Default page size; setPageSize also accepts any int, including 0 or negative values.
     */
    private int pageSize = 20;

    /**
     * mapBean and orderBy are hidden from the Swagger model and stay null until set, so callers of
     * getMapBean and getOrderBy must handle null.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean;

    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy;

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    @Override
    public void setMapBean(final Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    @Override
    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    @Override
    public void setOrderBy(final Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }
}

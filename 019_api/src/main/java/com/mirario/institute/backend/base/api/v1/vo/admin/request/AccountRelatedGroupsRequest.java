/*
 * Binds the paging parameters for listing the groups related to an account. It holds a
 * load-everything flag, a page index, a page size, a filter map and an ordering map, each with the
 * accessors the query request interface requires. Only the three defaults below are set; nothing
 * is validated.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

/**
 * 查询请求类
 */
public class AccountRelatedGroupsRequest implements IApiQueryRequest {

    private static final long serialVersionUID = -1894119883393396703L;

    /**
     * Off by default, so a request that does not set it gets one page.
     */
    private boolean loadAll = false;

    private int pageIndex = 0;

    /**
     * Twenty records per page unless set; the index defaults to 0.
     */
    private int pageSize = 20;

    /**
     * Hidden from the generated API docs, and null when the request sends no filters.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean;

    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy;

    @Override
    public boolean isLoadAll() {
        return loadAll;
    }

    @Override
    public void setLoadAll(final boolean loadAll) {
        this.loadAll = loadAll;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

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

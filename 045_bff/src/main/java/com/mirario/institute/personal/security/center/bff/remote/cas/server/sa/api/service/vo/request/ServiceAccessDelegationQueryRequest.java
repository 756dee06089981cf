/*
 * Holds the query for listing access delegations and is sent as the body of
 * listServiceAccessDelegation. It carries a page index and size, a loadAll flag, a free-form
 * filter map and an order-by map, exposed through the IApiQueryRequest accessors. A new instance
 * asks for page 0 with 20 records and loadAll false, and both maps stay null until set.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class ServiceAccessDelegationQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = 8571837341694791736L;

    /**
     * Primitive boolean, so it can never be null and defaults to false. The paging fields are
     * still sent when it is true.
     */
    private boolean loadAll = false;

    /**
     * 指定是否返回全部记录
     *
     * @return
     */
    public boolean isLoadAll() {
        return loadAll;
    }

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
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
     * The default page size is 20 when the caller never calls setPageSize.
     */
    private int pageSize = 20;

    /**
     * Hidden from the Swagger model. It holds arbitrary filter keys and values and stays null
     * unless a caller supplies a map.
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

    @Override
    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    @Override
    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }


}

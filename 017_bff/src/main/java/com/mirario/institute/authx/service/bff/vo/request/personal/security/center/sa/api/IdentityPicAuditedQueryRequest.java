/*
 * Holds the paging and criteria fields of a query request: a page index (default 0), a page size
 * (default 20), a loadAll flag (default false), and two maps hidden from the Swagger model. The
 * page, map and order accessors carry @Override and so implement methods from IApiQueryRequest or
 * its supertypes.
 */
package com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class IdentityPicAuditedQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = -374686574671929576L;

    private boolean loadAll = false;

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
     * Applies whenever setPageSize is not called; no range check is made, so zero or a negative
     * size is stored as given.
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

    /**
     * Excluded from the Swagger model by hidden = true; with no initializer, getMapBean yields
     * null until a map is set.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean;
    @Override
    public Map<String, Object> getMapBean() {
        return mapBean;
    }
    @Override
    public void setMapBean(Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    /**
     * Null by default as well, so ordering entries can only be added after setOrderBy supplies a
     * map.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy;
    @Override
    public Map<String, String> getOrderBy() {
        return orderBy;
    }
    @Override
    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

}

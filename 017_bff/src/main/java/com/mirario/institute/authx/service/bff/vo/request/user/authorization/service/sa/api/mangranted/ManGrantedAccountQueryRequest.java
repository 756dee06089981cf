/*
 * Carries paging, filter and sort settings for a query on manually granted accounts through the
 * IApiQueryRequest accessors. When nothing is set, it asks for page index 0 with 20 rows and
 * loadAll false.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class ManGrantedAccountQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = -1523293886514318751L;

    private boolean loadAll;

    public boolean isLoadAll() {
        return loadAll;
    }

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }

    private int pageIndex;

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Defaults to 20 rows when the client sends no page size.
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
     * Hidden from the Swagger model, and it has no initializer, so getMapBean returns null until
     * setMapBean runs.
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
     * Also hidden and also null by default. Unlike in RoleQueryRequest, readers get null here, not
     * an empty map, when no sort order was set.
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

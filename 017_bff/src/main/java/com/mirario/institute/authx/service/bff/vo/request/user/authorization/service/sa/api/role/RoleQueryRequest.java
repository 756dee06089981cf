/*
 * Carries paging, filters and sort order for a role query through the IApiQueryRequest accessors.
 * Its defaults are page index 0, 20 rows, loadAll false, and empty filter and sort maps.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role;

import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class RoleQueryRequest implements IApiQueryRequest {

    private static final long serialVersionUID = -1033044092932525382L;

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
     * Starts as an empty Guava-built HashMap, so getMapBean returns a map a caller can add to
     * without a null check, unless setMapBean was given null.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newHashMap();

    @Override
    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    @Override
    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Empty by default and hidden from Swagger, like mapBean. Declaring it after its accessors
     * changes nothing, because field initializers run at construction.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy = Maps.newHashMap();

}

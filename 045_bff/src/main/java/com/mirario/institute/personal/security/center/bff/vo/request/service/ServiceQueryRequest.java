/*
 * Paging request bean that holds a page index, a page size and an extra map. Defaults are index 0
 * and size 20 when unset, and the setters store any value without range checks.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.service;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class ServiceQueryRequest implements IApiRequest {
    private static final long serialVersionUID = 4308902479410484566L;

    private int pageIndex = 0;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Starts at 20 per page. The setter takes any int, so a size of 0 or below is kept as given.
     */
    private int pageSize = 20;

    /**
     * Hidden from the Swagger model docs. It stays null unless a caller sets it, and the getter
     * returns the same map instance.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    public void setMapBean(Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }
}

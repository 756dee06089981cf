/*
 * Paging request bean that holds a page index, a page size and a free-form map of extra values. If
 * a caller never sets them, the index is 0 and the size is 20. No setter checks its input, so zero
 * or negative numbers pass through unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.service;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class ServiceAccessDelegationQueryRequest  implements IApiRequest {
    private static final long serialVersionUID = -8203151895605392176L;

    /**
     * Defaults to 0 when the client omits it. The setter accepts any int, negative values
     * included.
     */
    private int pageIndex = 0;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private int pageSize = 20;

    /**
     * Hidden from the generated Swagger model, so API docs don't list it. It stays null until set,
     * and the getter returns the stored map itself.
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

/*
 * Has the same shape as the other query requests: a load-all flag, paging, a filter map and an
 * ordering map. It implements only Serializable, though, so nothing in this class ties it to the
 * IApiQueryRequest contract. Both maps are hidden from the Swagger model.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Map;

public class FrontDevApplicationScopeUsageQueryRequest implements Serializable {

    private static final long serialVersionUID = 43702957964093503L;
    
    /** 是否全部获取 */
    private boolean loadAll;
    /** 当前页码 */
    private int pageIndex = 0;
    /** 页面尺寸 */
    private int pageSize = 20;
    
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();
    
    public boolean isLoadAll() {
        return loadAll;
    }

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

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
    
    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy = Maps.newConcurrentMap();
    
    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

}

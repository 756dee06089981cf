/*
 * Holds paging and criteria for a query: pageIndex, pageSize, loadAll, and two maps hidden from
 * the Swagger model. Both maps start as empty Guava concurrent maps, so callers can put entries
 * into them without setting a map first. The no-argument constructor keeps the defaults (index 0,
 * size 20, loadAll false); the five-argument one replaces every one of them.
 */
package com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api;

import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

/**
 * <p>Title: SecuritySettingQueryRequest</p>
 * <p>Description: 查询句柄</p>
 */
public class SecuritySettingQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = -1033044092932525382L;
    
    /**
     * 构造器初始化，非必须
     * 
     * @param pageIndex
     * @param pageSize
     * @param loadAll
     * @param mapBean
     * @param orderBy
     */
    public SecuritySettingQueryRequest(int pageIndex, int pageSize, boolean loadAll, Map<String, Object> mapBean, Map<String, String> orderBy) {
        // Field initializers run before this body, so each assignment overwrites a default;
        // passing null for mapBean or orderBy leaves that map null instead of empty.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.loadAll = loadAll;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }
    
    /**
     * 构造器初始化，非必须
     */
    public SecuritySettingQueryRequest() {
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
     * Has no initializer, so Java's default of false applies unless a constructor or setter
     * changes it.
     */
    private boolean loadAll;

    public boolean isLoadAll() {
        return loadAll;
    }
    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }    
    
    /**
     * Maps.newConcurrentMap returns a ConcurrentHashMap, which throws NullPointerException on a
     * null key or value; setMapBean can still replace it with any map, or with null.
     */
    @ApiModelProperty(hidden = true)
    private Map<String, Object> mapBean = Maps.newConcurrentMap();
    @Override
    public Map<String, Object> getMapBean() {
        return mapBean;
    }
    @Override
    public void setMapBean(Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }
    
    @ApiModelProperty(hidden = true)
    private Map<String, String> orderBy = Maps.newConcurrentMap();
    @Override
    public Map<String, String> getOrderBy() {
        return orderBy;
    }
    @Override
    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

}

/*
 * Holds paging and criteria for an application query: loadAll, pageIndex, pageSize, and two maps
 * hidden from the Swagger model. Both maps start as empty Guava concurrent maps, so entries can be
 * added at once. The no-argument constructor keeps the defaults; the five-argument one replaces
 * all of them.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application;

import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

/**
 * <p>Title: ApplicationQueryRequest</p>
 * <p>Description: 查询请求句柄</p>
 */
public class ApplicationQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = -1033044092932525382L;
    
	/**
	 * Keeps every field default: loadAll false, index 0, size 20, and two empty concurrent maps.
	 */
	public ApplicationQueryRequest() {
	}
	
    /**
     * 构造器初始化，非必须
     * 
     * @param loadAll
     * @param pageIndex
     * @param pageSize
     * @param mapBean
     * @param orderBy
     */
    public ApplicationQueryRequest(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        // Arguments come in the order loadAll, pageIndex, pageSize, whereas
        // SecuritySettingQueryRequest takes pageIndex first; initializers have already run, so a
        // null map argument leaves that field null.
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }
    
    /**
     * No initializer, so it is false unless a constructor or setLoadAll changes it.
     */
    private boolean loadAll;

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
     * Used when neither the five-argument constructor nor setPageSize supplies a value; any int is
     * stored as given.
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
     * Backed by ConcurrentHashMap, so a null key or value makes put throw NullPointerException.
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

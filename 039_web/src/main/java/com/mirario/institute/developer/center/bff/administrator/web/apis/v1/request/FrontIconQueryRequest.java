/*
 * Holds the paging, filter and sort settings for an icon query and exposes them through the
 * IApiQueryRequest getters. A request starts as page 0 of 20 rows with empty filter and sort maps,
 * and each value can be replaced through its setter.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class FrontIconQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = 5036620191844394410L;

	/**
	 * Stays false unless the client sets it, because a primitive boolean defaults to false.
	 */
	private boolean loadAll;
	public boolean isLoadAll() {
		return loadAll;
	}

	public void setLoadAll(boolean loadAll) {
		this.loadAll = loadAll;
	}

	/**
	 * Starts at 0, so a request that gives no index asks for the first page with the default size
	 * of 20.
	 */
	private int pageIndex = 0;

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	private int pageSize = 20;
	
	@Override
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public void setMapBean(Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	/**
	 * Hidden from the Swagger model. It starts as an empty ConcurrentHashMap, so putting a null
	 * key or value into it throws, and getMapBean returns null only after setMapBean(null).
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean = Maps.newConcurrentMap();
	
	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * Hidden from Swagger, and it follows the same null rules as mapBean.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, String> orderBy = Maps.newConcurrentMap();

}

/*
 * Holds query parameters for paged ability listing, with the same fields and defaults as the
 * ability-application query request. Unless a request supplies them, these are pageIndex 0,
 * pageSize 20, loadAll false, and empty concurrent maps for mapBean filters and orderBy sorting.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class FrontDevAbilityQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = 5052013421042605259L;

	public boolean isLoadAll() {
		return loadAll;
	}

	public void setLoadAll(final boolean loadAll) {
		this.loadAll = loadAll;
	}

	private boolean loadAll;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	private int pageIndex = 0;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	private int pageSize = 20;

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	/**
	 * Filter keys bound from query parameters land in this map. Because it starts as a
	 * ConcurrentHashMap, it cannot hold a null key or value.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(final Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

	@ApiModelProperty(hidden = true)
	private Map<String, String> orderBy = Maps.newConcurrentMap();

}

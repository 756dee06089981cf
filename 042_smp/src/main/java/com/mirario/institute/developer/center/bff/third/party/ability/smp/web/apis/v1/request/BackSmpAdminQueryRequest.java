/*
 * Carries paging, a load-all flag, filters and sort order for an admin query.
 * SmpAdminQueryResponseData.of copies page index, page size, filters and sort order from it, but
 * not loadAll.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request;

import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class BackSmpAdminQueryRequest {
	private boolean loadAll;
	public boolean isLoadAll() {
		return loadAll;
	}
	public void setLoadAll(boolean loadAll) {
		this.loadAll = loadAll;
	}

	/**
	 * Unlike ApiQueryRequest, pageIndex and pageSize have no defaults and are 0 when omitted. A
	 * missing page size therefore reaches the response as 0.
	 */
	private int pageIndex;
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	private int pageSize;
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
	/**
	 * Hidden from Swagger, and an empty concurrent map until it is replaced.
	 */
	@ApiModelProperty(hidden=true)
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	public Map<String, String> getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}
	@ApiModelProperty(hidden=true)
	private Map<String, String> orderBy = Maps.newConcurrentMap();

}

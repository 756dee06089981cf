/*
 * Carries paging, a load-all flag, filter values and sort order for a portal query.
 * SmpPortalApplicationApiApplyModelQueryResponseData.of copies each of these into its response.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request;

import com.google.common.collect.Maps;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class ApiQueryRequest implements IApiQueryRequest {
	private boolean loadAll;
	public boolean isLoadAll() {
		return loadAll;
	}
	public void setLoadAll(boolean loadAll) {
		this.loadAll = loadAll;
	}

	/**
	 * Defaults to 0 when the request body omits a page index.
	 */
	private int pageIndex = 0;
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Defaults to 20 items per page when omitted, unlike BackSmpAdminQueryRequest, whose page
	 * fields start at 0.
	 */
	private int pageSize = 20;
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
     * Hidden from the Swagger model. It starts as an empty concurrent map, which rejects null keys
     * and values, but the setter may put any map in its place.
     */
    @ApiModelProperty(hidden=true)
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	public Map<String, String> getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}
	/**
	 * Hidden from Swagger. It is an empty concurrent map until replaced through the setter.
	 */
	@ApiModelProperty(hidden=true)
	private Map<String, String> orderBy = Maps.newConcurrentMap();
}

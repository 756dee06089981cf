/*
 * Query parameters for listing floating navigation entries: a loadAll switch, paging by pageIndex
 * and pageSize, a filter map and an ordered sort map, each with a getter and setter. The defaults
 * are loadAll false, page index 0 and page size 20.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class FloatNavigationQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = -7168485160632159420L;

	private boolean loadAll = false;

	public boolean isLoadAll() {
		return loadAll;
	}

	public void setLoadAll(final boolean loadAll) {
		this.loadAll = loadAll;
	}

	private int pageIndex = 0;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	private int pageSize = 20;

	/**
	 * This field is hidden from the Swagger model, so it is not documented as a parameter. It
	 * stays null until setMapBean is called.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean;

	/**
	 * A LinkedHashMap iterates in insertion order, so the first key put is the first sort key read
	 * back. It is null until set and is also hidden from Swagger.
	 */
	@ApiModelProperty(hidden = true)
	private LinkedHashMap<String, String> orderBy;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	public LinkedHashMap<String, String> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(final LinkedHashMap<String, String> orderBy) {
		this.orderBy = orderBy;
	}
}

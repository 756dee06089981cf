/*
 * Carries a paged resource query for IApiQueryRequest readers: loadAll, pageIndex and pageSize
 * pick the rows, mapBean holds the filters and orderBy the sort keys.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = 1L;

	private boolean loadAll = false;
	@Override
	public boolean isLoadAll() {
		return loadAll;
	}
	public void setLoadAll(final boolean loadAll) {
		this.loadAll = loadAll;
	}

	private int pageIndex = 0;
	@Override
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Defaults to 20, while pageIndex defaults to 0 and loadAll to false, whenever the request
	 * leaves them unset.
	 */
	private int pageSize = 20;

	/**
	 * Hidden from the Swagger model and null until set, in which case MapBeanUtils getters return
	 * null for every key.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean;
	/**
	 * A LinkedHashMap keeps the sort keys in insertion order; getOrderBy narrows the interface's
	 * Map return type to it.
	 */
	@ApiModelProperty(hidden = true)
	private LinkedHashMap<String, String> orderBy;

	@Override
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}
	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	@Override
	public LinkedHashMap<String, String> getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(final LinkedHashMap<String, String> orderBy) {
		this.orderBy = orderBy;
	}
}

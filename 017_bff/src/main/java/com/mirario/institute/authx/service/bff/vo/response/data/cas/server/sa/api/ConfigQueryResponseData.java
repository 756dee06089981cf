/*
 * Carries one page of configuration entities in the shape required by IApiQueryResponseData, typed
 * on Config so the item list holds Config objects. Each paging input (page index, page size,
 * filter map, ordering map) has an overriding getter and setter. So does each result value (page
 * count, record total, items on this page, the items). These only store or return the field, so
 * code written against the interface can fill and read it.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Config;

import java.util.List;
import java.util.Map;

public class ConfigQueryResponseData
            implements IApiQueryResponseData<Config> {

	private static final long serialVersionUID = -1040805991699680824L;

	//分页参数
	private int pageIndex;

	//分页参数
	private int pageSize;

	//分页参数
	private Map<String,Object> mapBean;

	//分页参数
	private Map<String, String> orderBy;

	//查询结果参数 总页数
	private int pageCount;

	//查询结果参数 总条数
	private long recordCount;

	//查询结果参数 当前页数
	private int currentItemCount;

	//查询结果参数 当前页记录
	private List<Config> items;

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	@Override
	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	@Override
	public void setOrderBy(final Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public long getRecordCount() {
		return recordCount;
	}

	@Override
	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	@Override
	public int getCurrentItemCount() {
		return currentItemCount;
	}

	/**
	 * Stored as given; nothing ties it to the size of items or to pageSize.
	 */
	@Override
	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	@Override
	public List<Config> getItems() {
		return items;
	}

	/**
	 * Keeps the given list reference instead of copying it.
	 */
	@Override
	public void setItems(final List<Config> items) {
		this.items = items;
	}

}

/*
 * Carries one page of authentication log count statistics, plus the paging inputs that produced
 * it. The page index, page size, filter map and ordering map have getters only. They are set
 * either by the four-argument constructor or by of, which copies them from a number graph time
 * query request. The page count, record total, item count and items are filled through setters
 * after the query runs.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogNumberGraphTimeQueryRequest;

import java.util.List;
import java.util.Map;

public class AuthenticationLogNumberGraphTypeQueryResponseData
            implements IApiResponseData {

	private static final long serialVersionUID = 3188467441502226095L;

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
	private List<Map> items;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	public long getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	public int getCurrentItemCount() {
		return currentItemCount;
	}

	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<Map> getItems() {
		return items;
	}

	/**
	 * Each row is an untyped map whose keys come from the code that builds it.
	 */
	public void setItems(final List<Map> items) {
		this.items = items;
	}

	public AuthenticationLogNumberGraphTypeQueryResponseData(int pageIndex, int pageSize,
			Map<String,Object> mapBean, Map<String, String> orderBy) {
		super();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * Mutates and returns this instance, so it is called on an object that already exists, such as
	 * one from the no-argument constructor. It reads the request's getters straight away, so a
	 * null request fails on the first one.
	 */
	public AuthenticationLogNumberGraphTypeQueryResponseData of(
			AuthenticationLogNumberGraphTimeQueryRequest request) {
		this.pageIndex = request.getPageIndex();
		this.pageSize = request.getPageSize();
		this.mapBean = request.getMapBean();
		this.orderBy = request.getOrderBy();
		return this;
	}

	public AuthenticationLogNumberGraphTypeQueryResponseData() {
	}
}

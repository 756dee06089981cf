/*
 * Carries one page of security strategy entities in the shape required by IApiQueryResponseData,
 * typed on SecurityStrategy. The paging inputs and the query results each have an overriding
 * getter and setter with no checks or derived values. So pageCount, recordCount and
 * currentItemCount hold whatever the caller computed. For example, 45 records at a page size of 20
 * would need the caller to set pageCount to 3 itself.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.SecurityStrategy;

import java.util.List;
import java.util.Map;

public class SecurityStrategyQueryResponseData
            implements IApiQueryResponseData<SecurityStrategy> {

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
	private List<SecurityStrategy> items;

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

	/**
	 * Accepts null or an empty map unchanged; the class itself never reads the ordering.
	 */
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

	@Override
	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	@Override
	public List<SecurityStrategy> getItems() {
		return items;
	}

	/**
	 * Stores the list reference as given, so null stays null rather than becoming an empty list.
	 */
	@Override
	public void setItems(final List<SecurityStrategy> items) {
		this.items = items;
	}

}

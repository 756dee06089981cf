/*
 * Carries one page of per-account authentication log results back to the API caller, along with
 * the paging inputs that produced it. It is a plain mutable bean in which every field has a getter
 * and a setter. Whoever builds it copies in the page index, page size, filter map and ordering map
 * from the query. Then they fill in the page count, the total record count, the number of items on
 * this page and the items.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AuthenticationLogAccount;

import java.util.List;
import java.util.Map;

public class AuthenticationLogAccountQueryResponseData
            implements IApiResponseData {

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
	private List<AuthenticationLogAccount> items;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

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

	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(final Map<String, String> orderBy) {
		this.orderBy = orderBy;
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

	/**
	 * Stored as given; nothing here checks it against the size of items.
	 */
	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<AuthenticationLogAccount> getItems() {
		return items;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getItems.
	 */
	public void setItems(final List<AuthenticationLogAccount> items) {
		this.items = items;
	}

}

package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.AccountLockHistory;

import java.util.List;
import java.util.Map;

/**
 * Holds one page of account lock history entities, together with the paging inputs and result
 * totals. It implements the generic IApiQueryResponseData typed to AccountLockHistory instead of
 * the plain IApiResponseData used by its siblings. Every field has a getter and setter and no
 * logic of its own, so the figures are only as consistent as the caller makes them.
 */
public class AccountLockHistoryQueryResponseData implements IApiQueryResponseData<AccountLockHistory> {

	private static final long serialVersionUID = -2050026105631249732L;
	
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	/**
	 * Stored as given; no check ties it to recordCount or pageSize.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	/**
	 * Set by reference through setItems, so the list is shared with whoever passed it in.
	 */
	private List<AccountLockHistory> items;
	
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
	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}
	
	public List<AccountLockHistory> getItems() {
		return items;
	}
	public void setItems(final List<AccountLockHistory> items) {
		this.items = items;
	}
}

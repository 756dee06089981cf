/*
 * Builds a paged response of DevDataServiceCallListMode items in two steps. of(request) fixes
 * loadAll, pageIndex, pageSize, filter map and sort map from the request into final fields.
 * build(page) then fills pageCount, recordCount, currentItemCount and items from a
 * DevDataServiceCallListPage. Until build or the setters run, the counts read 0 and items reads
 * null, so of must come first and build should follow before the response is returned.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevDataServiceCallListMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevDataServiceCallListPage;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

public class DeDataServiceCallListModeResponseData implements IApiQueryResponseData<DevDataServiceCallListMode> {

	private static final long serialVersionUID = -6258656816186729368L;

	/**
	 * Echoes the request's own paging. For example, a request for pageIndex 2 and pageSize 20
	 * yields a response that reports 2 and 20, whatever the page object holds.
	 */
	public static DeDataServiceCallListModeResponseData of(IApiQueryRequest request) {
		return new DeDataServiceCallListModeResponseData(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
	}
	
	/**
	 * Copies only the four result values and leaves the request-side fields untouched. It returns
	 * this, so of(request).build(page) chains.
	 */
	public DeDataServiceCallListModeResponseData build(DevDataServiceCallListPage page) {
		this.setPageCount(page.getPageCount());
		this.setRecordCount(page.getRecordCount());
		this.setCurrentItemCount(page.getCurrentItemCount());
		this.setItems(page.getItems());

		return this;
	}
	
	/**
	 * Every request-side field is final, so this constructor is the only place they are set.
	 */
	public DeDataServiceCallListModeResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean, final Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
	
	private final boolean loadAll;
	@Override
	public boolean isLoadAll() {
		return loadAll;
	}
	
	private final int pageIndex;
	
	@Override
	public int getPageIndex() {
		return pageIndex;
	}
	private final int pageSize;
	
	@Override
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * This is the request's map instance, not a copy, so a later change to either one shows in
	 * both.
	 */
	private final Map<String, Object> mapBean;
	
	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	private final Map<String, String> orderBy;
	
	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	/**
	 * Stays 0 until build or setPageCount runs.
	 */
	private int pageCount;
	
	@Override
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	/**
	 * A long, so the total across all pages can go past the int range, while pageCount and
	 * currentItemCount remain int.
	 */
	private long recordCount;
	
	@Override
	public long getRecordCount() {
		return recordCount;
	}

	@Override
	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}
	
	private int currentItemCount;
	
	@Override
	public int getCurrentItemCount() {
		return currentItemCount;
	}

	@Override
	public void setCurrentItemCount(int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}
	
	/**
	 * Holds the page's list reference directly and stays null until build or setItems runs.
	 */
	private List<DevDataServiceCallListMode> items;

	@Override
	public List<DevDataServiceCallListMode> getItems() {
		return items;
	}
	
	@Override
	public void setItems(List<DevDataServiceCallListMode> items) {
		this.items = items;
	}
}

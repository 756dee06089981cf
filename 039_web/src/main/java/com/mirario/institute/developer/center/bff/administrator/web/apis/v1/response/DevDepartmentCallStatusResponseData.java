/*
 * Carries one page of per-department call status statistics back to the caller. of() takes the
 * paging and filter settings from any IApiQueryRequest and keeps them in final fields, then
 * build() copies the page totals and items from a DevDepartmentCallStatusPage. build() must run
 * before the results are read, or they stay at their defaults. The request settings are returned
 * unchanged alongside the results.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevDepartmentCallStatusMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevDepartmentCallStatusPage;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

/**
 * 部门访问状态统计响应数据
 *
 */
public class DevDepartmentCallStatusResponseData implements IApiQueryResponseData<DevDepartmentCallStatusMode> {
	private static final long serialVersionUID = 1103309587960844407L;

	/**
	 * Accepts the general request interface, so any query request type works; a null request
	 * throws NullPointerException.
	 */
	public static DevDepartmentCallStatusResponseData of(final IApiQueryRequest apiQueryRequest) {
		return new DevDepartmentCallStatusResponseData(apiQueryRequest.isLoadAll(), apiQueryRequest.getPageIndex(), apiQueryRequest.getPageSize(), apiQueryRequest.getMapBean(), apiQueryRequest.getOrderBy());
	}

	/**
	 * Fixed at construction from the request and echoed back so the caller sees which page and
	 * filters produced the results.
	 */
	private final boolean loadAll;
	private final int pageIndex;
	private final int pageSize;
	private final Map<String, Object> mapBean;
	private final Map<String, String> orderBy;
	/**
	 * Also writable through the public setters, so they can be set without a page object.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<DevDepartmentCallStatusMode> items;

	/**
	 * Uses the page's getItems(); calling it again replaces the earlier results.
	 */
	public DevDepartmentCallStatusResponseData build(final DevDepartmentCallStatusPage devDepartmentCallStatusPage) {
		this.setPageCount(devDepartmentCallStatusPage.getPageCount());
		this.setRecordCount(devDepartmentCallStatusPage.getRecordCount());
		this.setCurrentItemCount(devDepartmentCallStatusPage.getCurrentItemCount());
		// The list reference is kept, not copied.
		this.setItems(devDepartmentCallStatusPage.getItems());

		return this;
	}

	/**
	 * Stores the maps as given, so mapBean and orderBy share state with whatever passed them in.
	 */
	public DevDepartmentCallStatusResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean, final Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	@Override
	public boolean isLoadAll() {
		return loadAll;
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public long getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	@Override
	public int getCurrentItemCount() {
		return currentItemCount;
	}

	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	@Override
	public List<DevDepartmentCallStatusMode> getItems() {
		return items;
	}

	public void setItems(final List<DevDepartmentCallStatusMode> items) {
		this.items = items;
	}

}

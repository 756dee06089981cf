/*
 * Returns one page of the per-interface call status list for an application. of() takes the paging
 * and filter settings from the request into final fields, and build() then fills the totals and
 * rows from a DevInterfaceCallStatusByAppIdPage, so of() must come before build(). Until then
 * counts are 0 and items null. Request settings are sent back unchanged beside the results.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByAppIdMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByAppIdPage;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

/**
 * 应用所有接口访问状态统计(列表)响应数据
 *
 */
public class DevInterfaceCallStatusByAppIdResponseData implements IApiQueryResponseData<DevInterfaceCallStatusByAppIdMode> {
	private static final long serialVersionUID = 7580430922904885372L;

	/**
	 * Accepts the general IApiQueryRequest; a null request throws NullPointerException.
	 */
	public static DevInterfaceCallStatusByAppIdResponseData of(final IApiQueryRequest apiQueryRequest) {
		return new DevInterfaceCallStatusByAppIdResponseData(apiQueryRequest.isLoadAll(), apiQueryRequest.getPageIndex(), apiQueryRequest.getPageSize(), apiQueryRequest.getMapBean(), apiQueryRequest.getOrderBy());
	}

	/**
	 * Request echo: final, set only in the constructor, and exposed through the interface getters.
	 */
	private final boolean loadAll;
	private final int pageIndex;
	private final int pageSize;
	private final Map<String, Object> mapBean;
	private final Map<String, String> orderBy;
	/**
	 * Result fields, written only by build() or the setters.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<DevInterfaceCallStatusByAppIdMode> items;

	/**
	 * Overwrites just the four result fields, so a second call replaces the first page's results.
	 */
	public DevInterfaceCallStatusByAppIdResponseData build(final DevInterfaceCallStatusByAppIdPage devInterfaceCallStatusByAppIdPage) {
		this.setPageCount(devInterfaceCallStatusByAppIdPage.getPageCount());
		this.setRecordCount(devInterfaceCallStatusByAppIdPage.getRecordCount());
		this.setCurrentItemCount(devInterfaceCallStatusByAppIdPage.getCurrentItemCount());
		// Rows come from getMode() on this page type; the list is kept by reference, so changes to
		// it show in the response.
		this.setItems(devInterfaceCallStatusByAppIdPage.getMode());

		return this;
	}

	/**
	 * The map arguments are stored as given, not copied.
	 */
	public DevInterfaceCallStatusByAppIdResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean, final Map<String, String> orderBy) {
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
	public List<DevInterfaceCallStatusByAppIdMode> getItems() {
		return items;
	}

	public void setItems(final List<DevInterfaceCallStatusByAppIdMode> items) {
		this.items = items;
	}

}

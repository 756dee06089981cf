/*
 * Carries one page of interface call-volume ranking results back to the caller. of() keeps the
 * request's paging and filter settings in final fields, and build() then takes the totals from a
 * DevInterfaceCallRankPage, with the row list read through getMode(). Results stay at 0 and null
 * until build() runs, so of() followed by build() is the expected order.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallRankMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallRankPage;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

/**
 * 接口调用量排名统计响应数据
 *
 */
public class DevInterfaceCallRankResponseData implements IApiQueryResponseData<DevInterfaceCallRankMode> {
	/**
	 * Kept fixed so serialized instances remain readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 2157326014214314102L;

	/**
	 * Takes any IApiQueryRequest; a null argument fails with NullPointerException before
	 * construction.
	 */
	public static DevInterfaceCallRankResponseData of(final IApiQueryRequest apiQueryRequest) {
		return new DevInterfaceCallRankResponseData(apiQueryRequest.isLoadAll(), apiQueryRequest.getPageIndex(), apiQueryRequest.getPageSize(), apiQueryRequest.getMapBean(), apiQueryRequest.getOrderBy());
	}

	/**
	 * Request settings, set once in the constructor and returned unchanged by the getters.
	 */
	private final boolean loadAll;
	private final int pageIndex;
	private final int pageSize;
	private final Map<String, Object> mapBean;
	private final Map<String, String> orderBy;
	/**
	 * Result fields, written by build() or the public setters after construction.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<DevInterfaceCallRankMode> items;

	/**
	 * Only the result fields change, so the request settings survive repeated calls.
	 */
	public DevInterfaceCallRankResponseData build(final DevInterfaceCallRankPage devInterfaceCallRankPage) {
		this.setPageCount(devInterfaceCallRankPage.getPageCount());
		this.setRecordCount(devInterfaceCallRankPage.getRecordCount());
		this.setCurrentItemCount(devInterfaceCallRankPage.getCurrentItemCount());
		// Rows come from getMode(), not getItems(), on this page type; the list is kept by
		// reference.
		this.setItems(devInterfaceCallRankPage.getMode());

		return this;
	}

	/**
	 * The maps are stored without copying.
	 */
	public DevInterfaceCallRankResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean, final Map<String, String> orderBy) {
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
	public List<DevInterfaceCallRankMode> getItems() {
		return items;
	}

	public void setItems(final List<DevInterfaceCallRankMode> items) {
		this.items = items;
	}

}

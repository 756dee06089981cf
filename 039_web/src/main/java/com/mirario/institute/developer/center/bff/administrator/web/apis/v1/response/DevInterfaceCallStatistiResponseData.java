/*
 * Returns one page of interface call-volume statistics to the caller. of() captures the request's
 * paging and filter settings into final fields, and build() afterwards copies page count, record
 * count, current item count and the rows from a DevInterfaceCallPage. Without build(), counts read
 * 0 and items null. The request settings are echoed back unchanged with the results.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallPage;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

/**
 * 接口调用量统计响应数据
 *
 */
public class DevInterfaceCallStatistiResponseData implements IApiQueryResponseData<DevInterfaceCallMode> {
	private static final long serialVersionUID = 4836400665255513719L;

	/**
	 * Works with any IApiQueryRequest implementation; passing null throws NullPointerException.
	 */
	public static DevInterfaceCallStatistiResponseData of(final IApiQueryRequest apiQueryRequest) {
		return new DevInterfaceCallStatistiResponseData(apiQueryRequest.isLoadAll(), apiQueryRequest.getPageIndex(), apiQueryRequest.getPageSize(), apiQueryRequest.getMapBean(), apiQueryRequest.getOrderBy());
	}

	/**
	 * Assigned once in the constructor; being final they cannot be reassigned, though the maps'
	 * contents can still change.
	 */
	private final boolean loadAll;
	private final int pageIndex;
	private final int pageSize;
	private final Map<String, Object> mapBean;
	private final Map<String, String> orderBy;
	/**
	 * Also writable through public setters without a page object.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<DevInterfaceCallMode> items;

	/**
	 * Repeated calls overwrite the previous results and leave the request settings alone.
	 */
	public DevInterfaceCallStatistiResponseData build(final DevInterfaceCallPage devInterfaceCallPage) {
		this.setPageCount(devInterfaceCallPage.getPageCount());
		this.setRecordCount(devInterfaceCallPage.getRecordCount());
		this.setCurrentItemCount(devInterfaceCallPage.getCurrentItemCount());
		// Rows are read through getMode() on this page type and stored by reference.
		this.setItems(devInterfaceCallPage.getMode());

		return this;
	}

	/**
	 * Keeps references to both maps instead of copying them.
	 */
	public DevInterfaceCallStatistiResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean, final Map<String, String> orderBy) {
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
	public List<DevInterfaceCallMode> getItems() {
		return items;
	}

	public void setItems(final List<DevInterfaceCallMode> items) {
		this.items = items;
	}

}

/*
 * Returns one page of call status statistics across all interfaces of an application. of() stores
 * the request's paging and filter settings in final fields, and build() afterwards copies page
 * count, record count, current item count and rows from a DevInterfaceCallStatusByAppPage. Results
 * read 0 and null before build() runs, so the calls must happen in that order. The request
 * settings come back unchanged next to the results.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByAppMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByAppPage;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

/**
 * 应用所有接口访问状态统计响应数据
 *
 */
public class DevInterfaceCallStatusByAppResponseData implements IApiQueryResponseData<DevInterfaceCallStatusByAppMode> {
	/**
	 * Kept fixed so serialized instances stay compatible while this value is unchanged.
	 */
	private static final long serialVersionUID = 9151548222162558185L;

	/**
	 * Any IApiQueryRequest works here; null fails with NullPointerException.
	 */
	public static DevInterfaceCallStatusByAppResponseData of(final IApiQueryRequest apiQueryRequest) {
		return new DevInterfaceCallStatusByAppResponseData(apiQueryRequest.isLoadAll(), apiQueryRequest.getPageIndex(), apiQueryRequest.getPageSize(), apiQueryRequest.getMapBean(), apiQueryRequest.getOrderBy());
	}

	/**
	 * Final request settings, assigned once in the constructor; the maps themselves remain
	 * mutable.
	 */
	private final boolean loadAll;
	private final int pageIndex;
	private final int pageSize;
	private final Map<String, Object> mapBean;
	private final Map<String, String> orderBy;
	/**
	 * Writable through build() or the public setters.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<DevInterfaceCallStatusByAppMode> items;

	/**
	 * Replaces only the result fields, leaving request settings as they were.
	 */
	public DevInterfaceCallStatusByAppResponseData build(final DevInterfaceCallStatusByAppPage devInterfaceCallStatusByAppPage) {
		this.setPageCount(devInterfaceCallStatusByAppPage.getPageCount());
		this.setRecordCount(devInterfaceCallStatusByAppPage.getRecordCount());
		this.setCurrentItemCount(devInterfaceCallStatusByAppPage.getCurrentItemCount());
		// Rows are taken from getMode(), not getItems(), and the list is stored by reference.
		this.setItems(devInterfaceCallStatusByAppPage.getMode());

		return this;
	}

	/**
	 * Stores mapBean and orderBy by reference without copying.
	 */
	public DevInterfaceCallStatusByAppResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean, final Map<String, String> orderBy) {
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
	public List<DevInterfaceCallStatusByAppMode> getItems() {
		return items;
	}

	public void setItems(final List<DevInterfaceCallStatusByAppMode> items) {
		this.items = items;
	}

}

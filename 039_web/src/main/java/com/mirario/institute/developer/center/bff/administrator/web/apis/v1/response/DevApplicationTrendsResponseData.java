/*
 * Builds a paged trends response in two steps, like the other query responses. of() captures
 * loadAll, page index, page size and the filter and sort maps from any IApiQueryRequest. build()
 * then takes counts and items from a DevApplicationTrendsPage. Before build(), the counts are 0
 * and items is null.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationTrendsModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationTrendsPage;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

public class DevApplicationTrendsResponseData implements IApiQueryResponseData<DevApplicationTrendsModel> {

	private static final long serialVersionUID = 5339501122594728746L;

	/**
	 * Because this takes the general IApiQueryRequest interface, any request type that implements
	 * it can start the response. The request must not be null.
	 */
	public static DevApplicationTrendsResponseData of(IApiQueryRequest apiQueryRequest) {
		return new DevApplicationTrendsResponseData(
				apiQueryRequest.isLoadAll(),
				apiQueryRequest.getPageIndex(),
				apiQueryRequest.getPageSize(),
				apiQueryRequest.getMapBean(),
				apiQueryRequest.getOrderBy()
				);
	}

	/**
	 * Counts are copied unchanged from the page and not recomputed from pageSize. For example, a
	 * page with pageCount 4 and recordCount 37 is reported exactly as 4 and 37.
	 */
	public DevApplicationTrendsResponseData build(DevApplicationTrendsPage page) {

		this.setPageCount(page.getPageCount());
		this.setRecordCount(page.getRecordCount());
		this.setCurrentItemCount(page.getCurrentItemCount());
		// The item list comes from the page's getMode(), not from a getItems() call, and is stored
		// by reference.
		this.setItems(page.getMode());

		return this;
	}

	public DevApplicationTrendsResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean,
			final Map<String, String> orderBy) {
		super();
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * The request values are final and set only in the constructor, so they cannot change after
	 * of().
	 */
	private final boolean loadAll;
	private final int pageIndex;
	private final int pageSize;
	private final Map<String, Object> mapBean;
	private final Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<DevApplicationTrendsModel> items;

	public boolean isLoadAll() {
		return loadAll;
	}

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

	@Override
	public List<DevApplicationTrendsModel> getItems() {
		return items;
	}

	@Override
	public void setItems(final List<DevApplicationTrendsModel> items) {
		this.items = items;
	}

}

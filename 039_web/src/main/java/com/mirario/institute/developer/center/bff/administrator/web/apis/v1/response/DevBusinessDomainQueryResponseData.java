/*
 * Carries one page of business domain query results back to the caller. of() copies the paging and
 * filter settings from the incoming request into final fields, and build() then fills the page
 * totals and the item list from a DevBusinessDomainPage, so the two calls must run in that order.
 * The request values are echoed unchanged next to the results.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevBusinessDomainPage;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevBusinessDomainQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;

import java.util.List;
import java.util.Map;

/**
 * 业务域 QueryResponseData
 *
 */
public class DevBusinessDomainQueryResponseData implements IApiQueryResponseData<DevBusinessDomain> {
	/**
	 * Kept fixed so serialized instances stay compatible while this value is unchanged.
	 */
	private static final long serialVersionUID = 6279129130019859668L;

	/**
	 * A null request fails here with NullPointerException; the maps returned by the request's
	 * getters are stored by reference, not copied.
	 */
	public static DevBusinessDomainQueryResponseData of(final FrontDevBusinessDomainQueryRequest apiQueryRequest) {
		return new DevBusinessDomainQueryResponseData(apiQueryRequest.isLoadAll(), apiQueryRequest.getPageIndex(), apiQueryRequest.getPageSize(), apiQueryRequest.getMapBean(), apiQueryRequest.getOrderBy());
	}

	private final boolean loadAll;
	private final int pageIndex;
	private final int pageSize;
	private final Map<String, Object> mapBean;
	private final Map<String, String> orderBy;
	/**
	 * Until build() runs, these result fields stay at 0 and items stays null.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<DevBusinessDomain> items;

	/**
	 * Overwrites only the four result fields, so calling it again with another page replaces the
	 * previous results while the request settings stay fixed.
	 */
	public DevBusinessDomainQueryResponseData build(final DevBusinessDomainPage devBusinessDomainPage) {
		this.setPageCount(devBusinessDomainPage.getPageCount());
		this.setRecordCount(devBusinessDomainPage.getRecordCount());
		this.setCurrentItemCount(devBusinessDomainPage.getCurrentItemCount());
		// The list is stored as given, not copied.
		this.setItems(devBusinessDomainPage.getItems());

		return this;
	}

	public DevBusinessDomainQueryResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean, final Map<String, String> orderBy) {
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
	public List<DevBusinessDomain> getItems() {
		return items;
	}

	public void setItems(final List<DevBusinessDomain> items) {
		this.items = items;
	}

}

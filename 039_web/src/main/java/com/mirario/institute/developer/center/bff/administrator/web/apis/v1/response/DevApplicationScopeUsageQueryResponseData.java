package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeUsageModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationScopeUsagePage;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationScopeUsageQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

/**
 * Paged scope-usage query response: request echo fields are final, and result fields are set by
 * build.
 */
public class DevApplicationScopeUsageQueryResponseData implements IApiQueryResponseData<DevApplicationScopeUsageModel> {

	private static final long serialVersionUID = -8314560575243690531L;

	/**
	 * Copies paging and filter values from the request; the mapBean and orderBy maps are shared,
	 * not copied.
	 */
	public static DevApplicationScopeUsageQueryResponseData of(FrontDevApplicationScopeUsageQueryRequest request) {
		return new DevApplicationScopeUsageQueryResponseData(
				request.isLoadAll(),
				request.getPageIndex(),
				request.getPageSize(),
				request.getMapBean(),
				request.getOrderBy()
				);
	}

	/**
	 * Takes counts and items from the page; calling build again replaces them.
	 */
	public DevApplicationScopeUsageQueryResponseData build(DevApplicationScopeUsagePage page) {

		this.setPageCount(page.getPageCount());
		this.setRecordCount(page.getRecordCount());
		this.setCurrentItemCount(page.getCurrentItemCount());
		this.setItems(page.getItems());

		return this;
	}

	public DevApplicationScopeUsageQueryResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean,
			final Map<String, String> orderBy) {
		super();
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	private final boolean loadAll;
	private final int pageIndex;
	private final int pageSize;
	private final Map<String, Object> mapBean;
	private final Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<DevApplicationScopeUsageModel> items;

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
	public List<DevApplicationScopeUsageModel> getItems() {
		return items;
	}

	@Override
	public void setItems(final List<DevApplicationScopeUsageModel> items) {
		this.items = items;
	}

}

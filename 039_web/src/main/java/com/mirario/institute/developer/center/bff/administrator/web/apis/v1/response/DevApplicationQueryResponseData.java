/*
 * Builds one paged query response for dev applications in two steps. of() fixes the request's
 * loadAll flag, paging and filter/sort maps in final fields. build() then adds the result counts
 * and items from a DevApplicationPage. Until build runs, pageCount, recordCount and
 * currentItemCount are 0 and items is null. Both steps are needed for a complete response.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationPage;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

public class DevApplicationQueryResponseData implements IApiQueryResponseData<DevApplicationModel> {

	private static final long serialVersionUID = -8314560575243690531L;

	/**
	 * Echoes the request's own paging and filter values, so the response reports what was asked
	 * for next to what was found. The request must be non-null, or the getter calls throw
	 * NullPointerException.
	 */
	public static DevApplicationQueryResponseData of(FrontDevApplicationQueryRequest frontDevApplicationQueryRequest) {
		return new DevApplicationQueryResponseData(
				frontDevApplicationQueryRequest.isLoadAll(),
				frontDevApplicationQueryRequest.getPageIndex(),
				frontDevApplicationQueryRequest.getPageSize(),
				frontDevApplicationQueryRequest.getMapBean(),
				frontDevApplicationQueryRequest.getOrderBy()
				);
	}

	/**
	 * Values are copied unchanged and nothing is recomputed. For example, a page reporting 25
	 * records, 3 pages and 10 current items gives recordCount 25, pageCount 3 and currentItemCount
	 * 10, whatever pageSize was requested. The items list is stored as the page returns it, not
	 * copied.
	 */
	public DevApplicationQueryResponseData build(DevApplicationPage devApplicationPage) {

		this.setPageCount(devApplicationPage.getPageCount());
		this.setRecordCount(devApplicationPage.getRecordCount());
		this.setCurrentItemCount(devApplicationPage.getCurrentItemCount());
		this.setItems(devApplicationPage.getItems());

		return this;
	}

	/**
	 * The maps are kept by reference, so later changes to the caller's maps show through the
	 * getters.
	 */
	public DevApplicationQueryResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean,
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
	/**
	 * These result fields are mutable, unlike the request fields above. They are set by build() or
	 * the setters after construction. recordCount is a long, while the other counts are int.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<DevApplicationModel> items;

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
	public List<DevApplicationModel> getItems() {
		return items;
	}

	@Override
	public void setItems(final List<DevApplicationModel> items) {
		this.items = items;
	}

}

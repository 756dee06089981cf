/*
 * Paged query response for permission list items, built in two steps: of copies the paging and
 * filter settings from the incoming query request, then build fills in the counts and items from a
 * Spring Data Page and returns the same object. Until build runs, the three counts stay 0 and
 * items stays null.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;
import com.mirario.institute.admin.center.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.admin.center.management.domain.model.PermissionListItem;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class PermissionQueryResponseData implements IApiQueryResponseData<PermissionListItem> {

	private static final long serialVersionUID = -8586983968415937644L;

	/**
	 * Request settings echoed back to the client; they have getters but no setters, so only the
	 * constructor assigns them.
	 */
	private boolean loadAll;

	private int pageIndex;

	private int pageSize;

	private Map<String, Object> mapBean;

	private Map<String, String> orderBy;

	/**
	 * Result fields, written by build or overwritten by their setters.
	 */
	private int pageCount;

	private long recordCount;

	private int currentItemCount;

	private List<PermissionListItem> items;

	/**
	 * Private, so outside this class an instance is made only through of.
	 */
	private PermissionQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
			Map<String, String> orderBy
	) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		// Both maps are kept by reference, so later edits to the request's maps also show in this
		// response.
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	public static PermissionQueryResponseData of(IApiQueryRequest queryRequest) {
		PermissionQueryResponseData configQueryResponse = new PermissionQueryResponseData(queryRequest.isLoadAll(),
				queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(),
				queryRequest.getOrderBy()
		);
		return configQueryResponse;
	}

	/**
	 * Changes this instance and returns it, so it chains after of. Example: the last page of 45
	 * matching records at page size 20 gives pageCount 3, recordCount 45 and currentItemCount 5;
	 * pageIndex and pageSize keep the request's values, not the page's.
	 */
	public PermissionQueryResponseData build(Page<PermissionListItem> page) {
		this.currentItemCount = page.getNumberOfElements();
		this.pageCount = page.getTotalPages();
		this.recordCount = page.getTotalElements();
		this.items = page.getContent();
		return this;
	}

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

	public List<PermissionListItem> getItems() {
		return items;
	}

	public void setItems(final List<PermissionListItem> items) {
		this.items = items;
	}

}

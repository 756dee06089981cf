/*
 * Query response for the resources related to a permission, assembled in two steps. of captures
 * the request's loadAll flag, page index and size, filter map and sort map. build then takes a
 * Spring Data Page of PermissionResource entities and records how many items are on this page, the
 * total pages, the total records and the items themselves. Calling only of leaves the counts at 0
 * and items null.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;
import com.mirario.institute.admin.center.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.admin.center.management.domain.entity.PermissionResource;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class PermissionRelatedResourcesResponseData implements IApiQueryResponseData<PermissionResource> {

	private static final long serialVersionUID = -5965444411316934614L;

	/**
	 * Copied from the request in the constructor and exposed read-only; there are no setters for
	 * these five fields.
	 */
	private boolean loadAll;

	private int pageIndex;

	private int pageSize;

	private Map<String, Object> mapBean;

	private Map<String, String> orderBy;

	/**
	 * Filled by build from the page, or changed directly through the setters.
	 */
	private int pageCount;

	private long recordCount;

	private int currentItemCount;

	private List<PermissionResource> items;

	/**
	 * Private constructor, so of is the only way in from outside this class.
	 */
	private PermissionRelatedResourcesResponseData(boolean loadAll, int pageIndex, int pageSize,
			Map<String, Object> mapBean, Map<String, String> orderBy
	) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		// The filter and sort maps are the request's own map objects, not copies.
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	public static PermissionRelatedResourcesResponseData of(IApiQueryRequest queryRequest) {
		PermissionRelatedResourcesResponseData configQueryResponse = new PermissionRelatedResourcesResponseData(
				queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(),
				queryRequest.getMapBean(), queryRequest.getOrderBy()
		);
		return configQueryResponse;
	}

	/**
	 * Returns this for chaining after of, overwriting any values set earlier through the setters.
	 * For a page with 7 entities out of 27 at size 10, currentItemCount is 7, pageCount 3 and
	 * recordCount 27.
	 */
	public PermissionRelatedResourcesResponseData build(Page<PermissionResource> page) {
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

	public List<PermissionResource> getItems() {
		return items;
	}

	public void setItems(final List<PermissionResource> items) {
		this.items = items;
	}

}

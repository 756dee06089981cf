/*
 * Paged response for resource list items. of captures the request's paging and filtering settings,
 * and build adds the page results taken from a Spring Data Page, returning the same instance. Both
 * steps are needed: without build, the three counts stay 0 and items stays null.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;
import com.mirario.institute.admin.center.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.admin.center.management.domain.model.ResourceListItem;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class ResourceQueryResponseData implements IApiQueryResponseData<ResourceListItem> {

	private static final long serialVersionUID = 241098548786558434L;

	/**
	 * Request settings with getters only; the private constructor is their only writer.
	 */
	private boolean loadAll;

	private int pageIndex;

	private int pageSize;

	private Map<String, Object> mapBean;

	private Map<String, String> orderBy;

	/**
	 * Page results; build writes all four, and each also has a setter.
	 */
	private int pageCount;

	private long recordCount;

	private int currentItemCount;

	private List<ResourceListItem> items;

	/**
	 * Private, so instances come only from of when created outside the class.
	 */
	private ResourceQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
			Map<String, String> orderBy
	) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		// The maps are assigned by reference, so changes to the request's maps after this point
		// are visible here too.
		this.orderBy = orderBy;
	}

	public static ResourceQueryResponseData of(IApiQueryRequest queryRequest) {
		ResourceQueryResponseData configQueryResponse = new ResourceQueryResponseData(queryRequest.isLoadAll(),
				queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(),
				queryRequest.getOrderBy()
		);
		return configQueryResponse;
	}

	/**
	 * Mutates and returns this. Example: 3 total records at page size 20 give pageCount 1,
	 * recordCount 3 and currentItemCount 3; pageIndex and pageSize stay as the request gave them.
	 */
	public ResourceQueryResponseData build(Page<ResourceListItem> page) {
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

	public List<ResourceListItem> getItems() {
		return items;
	}

	public void setItems(final List<ResourceListItem> items) {
		this.items = items;
	}

}

/*
 * Builds a page of Service results that echoes the request's paging and filter values. The static
 * of method copies pageIndex, pageSize and mapBean through the constructor, and these stay fixed
 * because they have no setters. The caller sets the totals and items afterwards. The class
 * implements only IApiResponseData, with plain paging getters and no orderBy.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.service.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.entity.Service;
import com.mirario.institute.personal.security.center.bff.vo.request.service.ServiceQueryRequest;

import java.util.List;
import java.util.Map;

public class ServiceQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3866769222248284432L;

	/**
	 * A null request fails with NullPointerException on its first getter call. The filter map is
	 * shared by reference with the request, not copied.
	 */
	public static ServiceQueryResponseData of(ServiceQueryRequest request) {
		return new ServiceQueryResponseData(request.getPageIndex(), request.getPageSize(), request.getMapBean());
	}

	public ServiceQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean) {
		super();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public Map<String, Object> getMapBean() {
		return this.mapBean;
	}

	public int getPageCount() {
		return this.pageCount;
	}

	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	public long getRecordCount() {
		return this.recordCount;
	}

	public void setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
	}

	public int getCurrentItemCount() {
		return this.currentItemCount;
	}

	/**
	 * currentItemCount is kept apart from items, so a caller that changes the list must also
	 * update this count to keep the two in step.
	 */
	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<Service> getItems() {
		return this.items;
	}

	public void setItems(final List<Service> items) {
		this.items = items;
	}

	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<Service> items;

}

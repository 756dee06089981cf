/*
 * Builds a page of ServiceAccessDelegationModel results that echoes the request's paging and
 * filter values. The static of method copies pageIndex, pageSize and mapBean from the request
 * through the constructor. These three have no setters, so they stay fixed afterwards. The caller
 * then fills pageCount, recordCount, currentItemCount and items through setters. The class
 * implements only IApiResponseData and carries no orderBy.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.service.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.ServiceAccessDelegationModel;
import com.mirario.institute.personal.security.center.bff.vo.request.service.ServiceAccessDelegationQueryRequest;

import java.util.List;
import java.util.Map;

public class ServiceAccessDelegationQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 6351328954621703563L;

	/**
	 * A null request throws NullPointerException at the first getter call. mapBean is taken by
	 * reference, so the request and the response share one map.
	 */
	public static ServiceAccessDelegationQueryResponseData of(ServiceAccessDelegationQueryRequest request) {
		return new ServiceAccessDelegationQueryResponseData(request.getPageIndex(), request.getPageSize(), request.getMapBean());
	}

	public ServiceAccessDelegationQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean) {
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

	public void setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	/**
	 * items is stored as given. currentItemCount is a separate field and is not derived from the
	 * list's size.
	 */
	public List<ServiceAccessDelegationModel> getItems() {
		return this.items;
	}

	public void setItems(final List<ServiceAccessDelegationModel> items) {
		this.items = items;
	}

	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<ServiceAccessDelegationModel> items;

}

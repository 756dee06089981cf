/*
 * Builds the response for a paged query over RolegroupRoles, combining two sources. The static
 * build reads the result figures and rows from a Spring Data Page, and of then copies the page
 * index, page size, filter map and sort map from the request onto the same object. The usual order
 * is build(page).of(request), because build leaves the request-side fields at 0 and null.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.RolegroupRoles;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.RolegroupQueryRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class RolegroupQueryModelResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3188467441502226095L;

	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<RolegroupRoles> items;
	/**
	 * Used only by build, so the request-side fields stay at their defaults until of is called.
	 */
	private RolegroupQueryModelResponseData() {

	}
	/**
	 * Sets only the request-side fields; pageCount, recordCount and currentItemCount stay 0 and
	 * items stays null unless the setters are called.
	 */
	public RolegroupQueryModelResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
	/**
	 * Example: a page size of 10 over 23 matching rows, third page, gives currentItemCount 3,
	 * pageCount 3 and recordCount 23, with items holding the 3 rows of that page.
	 */
	public static RolegroupQueryModelResponseData build(Page<RolegroupRoles> page) {

		RolegroupQueryModelResponseData rolegroupQueryResponseData = new RolegroupQueryModelResponseData();

		rolegroupQueryResponseData.setCurrentItemCount(page.getNumberOfElements());
		rolegroupQueryResponseData.setPageCount(page.getTotalPages());
		rolegroupQueryResponseData.setRecordCount(page.getTotalElements());
		rolegroupQueryResponseData.setItems(page.getContent());
		
		return rolegroupQueryResponseData;
	}
	/**
	 * Overwrites the four request-side fields on this instance and returns it for chaining,
	 * leaving the page figures and items as they were.
	 */
	public RolegroupQueryModelResponseData of(RolegroupQueryRequest rolegroupQueryRequest) {
		
		this.pageIndex = rolegroupQueryRequest.getPageIndex();
		this.pageSize = rolegroupQueryRequest.getPageSize();
		this.mapBean = rolegroupQueryRequest.getMapBean();
		this.orderBy = rolegroupQueryRequest.getOrderBy();
		return this;
		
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

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public long getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}

	public int getCurrentItemCount() {
		return currentItemCount;
	}

	public void setCurrentItemCount(int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	public List<RolegroupRoles> getItems() {
		return items;
	}

	public void setItems(List<RolegroupRoles> items) {
		this.items = items;
	}


}

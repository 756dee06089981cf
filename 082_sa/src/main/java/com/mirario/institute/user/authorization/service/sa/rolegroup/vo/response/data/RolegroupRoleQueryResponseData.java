/*
 * Builds the response for a paged query over RolegroupRole entities and meets the
 * IApiQueryResponseData contract. The static build reads the current-page row count, total pages,
 * total rows and rows from a Spring Data Page, and of then copies the page index, page size,
 * filter map and sort map from the request onto the same object. The two are meant to be chained
 * as build(page).of(request), because either one alone leaves the other half at 0 or null.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.RolegroupRole;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.RolegroupRoleQueryRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class RolegroupRoleQueryResponseData implements IApiQueryResponseData<RolegroupRole> {

	private static final long serialVersionUID = 3188467441502226095L;

	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<RolegroupRole> items;

	/**
	 * Reachable only through build, which fills the result side first.
	 */
	private RolegroupRoleQueryResponseData() {

	}

	/**
	 * Sets only the request-side fields; the page figures stay 0 and items stays null.
	 */
	public RolegroupRoleQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean,
			Map<String, String> orderBy) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	/**
	 * With 7 matches, a size of 5 and the second page requested, this gives currentItemCount 2,
	 * pageCount 2 and recordCount 7.
	 */
	public static RolegroupRoleQueryResponseData build(Page<RolegroupRole> page) {

		RolegroupRoleQueryResponseData rolegroupRoleQueryResponseData = new RolegroupRoleQueryResponseData();

		rolegroupRoleQueryResponseData.setCurrentItemCount(page.getNumberOfElements());
		rolegroupRoleQueryResponseData.setPageCount(page.getTotalPages());
		rolegroupRoleQueryResponseData.setRecordCount(page.getTotalElements());
		rolegroupRoleQueryResponseData.setItems(page.getContent());

		return rolegroupRoleQueryResponseData;
	}

	/**
	 * Overwrites the request-side fields in place and returns this for chaining.
	 */
	public RolegroupRoleQueryResponseData of(RolegroupRoleQueryRequest rolegroupRoleQueryRequest) {

		this.pageIndex = rolegroupRoleQueryRequest.getPageIndex();
		this.pageSize = rolegroupRoleQueryRequest.getPageSize();
		this.mapBean = rolegroupRoleQueryRequest.getMapBean();
		this.orderBy = rolegroupRoleQueryRequest.getOrderBy();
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

	public List<RolegroupRole> getItems() {
		return items;
	}

	public void setItems(List<RolegroupRole> items) {
		this.items = items;
	}

}

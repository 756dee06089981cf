/*
 * Builds a paged response of granted-account models from a query request and a Spring Data Page.
 * Callers first use of(request) to copy the request's paging and filter values, then build(page)
 * to fill the counts and rows from the page; build returns the same object, so the two calls
 * chain. The request-echo fields have no setters and are set only by the five-argument
 * constructor, so the public no-arg constructor leaves them at false, 0 and null.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted.ManGrantedAccountModel;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountQueryRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class ManGrantedAccountDetailQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = -3340479182355619399L;
	
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	
	public ManGrantedAccountDetailQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
	
	/**
	 * Copies the request's values in as they are; the maps are shared with the request, not
	 * copied.
	 */
	public static ManGrantedAccountDetailQueryResponseData of(ManGrantedAccountQueryRequest request) {
		ManGrantedAccountDetailQueryResponseData data = new ManGrantedAccountDetailQueryResponseData(request.isLoadAll()
				, request.getPageIndex()
				, request.getPageSize()
				, request.getMapBean()
				, request.getOrderBy());
		return data;
	}
	
	/**
	 * Takes all four values straight from the page. For example, 23 total matches with page size
	 * 10 give recordCount 23 and pageCount 3, and the last page gives currentItemCount 3 with its
	 * three models as items. Calling it again overwrites all four.
	 */
	public ManGrantedAccountDetailQueryResponseData build(Page<ManGrantedAccountModel> page) {
		this.setCurrentItemCount(page.getNumberOfElements());
		this.setPageCount(page.getTotalPages());
		this.setRecordCount(page.getTotalElements());
		this.setItems(page.getContent());
		return this;
	}
	
	public ManGrantedAccountDetailQueryResponseData() {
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

	/**
	 * Counts and items have setters that return this, so build and other callers can chain them.
	 */
	public ManGrantedAccountDetailQueryResponseData setPageCount(final int pageCount) {
		this.pageCount = pageCount;
		return this;
	}

	public long getRecordCount() {
		return recordCount;
	}

	public ManGrantedAccountDetailQueryResponseData setRecordCount(final long recordCount) {
		this.recordCount = recordCount;
		return this;
	}

	public int getCurrentItemCount() {
		return currentItemCount;
	}

	public ManGrantedAccountDetailQueryResponseData setCurrentItemCount(final int currentItemCount) {
		this.currentItemCount = currentItemCount;
		return this;
	}

	public List<ManGrantedAccountModel> getItems() {
		return items;
	}

	public ManGrantedAccountDetailQueryResponseData setItems(final List<ManGrantedAccountModel> items) {
		this.items = items;
		return this;
	}

	/**
	 * Starts as an empty list; build replaces it with the page's own content list.
	 */
	private List<ManGrantedAccountModel> items = Lists.newArrayList();

}

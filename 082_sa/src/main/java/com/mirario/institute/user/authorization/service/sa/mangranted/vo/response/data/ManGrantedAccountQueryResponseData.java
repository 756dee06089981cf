/*
 * Builds the paged answer to a ManGrantedAccountQueryRequest in two steps. First, of() freezes the
 * request's loadAll flag, page index, page size, filter map and ordering into final fields, so the
 * response echoes what was asked. Then build() takes the Spring Data Page the query produced and
 * fills the page count, total record count, item count and items. Before build runs, the counts
 * read 0 and items is null.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccount;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.request.ManGrantedAccountQueryRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class ManGrantedAccountQueryResponseData implements IApiQueryResponseData<ManGrantedAccount> {

	private static final long serialVersionUID = -3340479182355619399L;

	/**
	 * queryRequest
	 */
	private final boolean loadAll;
	private final int pageIndex;
	private final int pageSize;
	/**
	 * Both maps from the request are kept by reference, so changes made to them after of() show
	 * through here.
	 */
	private final Map<String, Object> mapBean;
	private final Map<String, String> orderBy;

	/**
	 * These four fields stay at their defaults until build copies them from the Page.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<ManGrantedAccount> items;

	private ManGrantedAccountQueryResponseData(boolean loadAll, int pageIndex, int pageSize,
			Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	public static ManGrantedAccountQueryResponseData of(
			ManGrantedAccountQueryRequest queryRequest) {
		ManGrantedAccountQueryResponseData data = new ManGrantedAccountQueryResponseData(
				queryRequest.isLoadAll(), queryRequest.getPageIndex(),
				queryRequest.getPageSize(), queryRequest.getMapBean(),
				queryRequest.getOrderBy());
		return data;
	}

	/**
	 * With 23 matching records and a page size of 10, the last page gives currentItemCount 3 from
	 * getNumberOfElements, pageCount 3 from getTotalPages and recordCount 23 from
	 * getTotalElements. items is the page's own content list.
	 */
	public ManGrantedAccountQueryResponseData build(
			Page<ManGrantedAccount> page) {
		this.setCurrentItemCount(page.getNumberOfElements());
		this.setPageCount(page.getTotalPages());
		this.setRecordCount(page.getTotalElements());
		this.setItems(page.getContent());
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

	public List<ManGrantedAccount> getItems() {
		return items;
	}

	public void setItems(List<ManGrantedAccount> items) {
		this.items = items;
	}
	
}

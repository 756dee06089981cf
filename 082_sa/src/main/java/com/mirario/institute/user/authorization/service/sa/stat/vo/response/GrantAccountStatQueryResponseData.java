/*
 * Carries one page of GrantAccountStat results back to an API caller, together with the request
 * inputs that produced it. Callers first use of() to copy page index, size, filter map and
 * ordering from the request into the final fields. They then pass the Spring Data Page from the
 * query to build(), which fills the counts and the item list. Until build() runs, the counts read
 * 0 and items is null.
 */
package com.mirario.institute.user.authorization.service.sa.stat.vo.response;

import com.mirario.institute.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.stat.entity.GrantAccountStat;
import com.mirario.institute.user.authorization.service.sa.stat.vo.request.GrantAccountStatQueryRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class GrantAccountStatQueryResponseData implements IApiQueryResponseData<GrantAccountStat> {

	private static final long serialVersionUID = -7147813514570982099L;

	/**
	 * Echoed from the request; the maps are the same instances the request returned, not copies.
	 */
	private final int pageIndex;
	private final int pageSize;
	private final Map<String, Object> mapBean;
	private final Map<String, String> orderBy;

	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<GrantAccountStat> items;

	public static GrantAccountStatQueryResponseData of(GrantAccountStatQueryRequest request) {
		GrantAccountStatQueryResponseData data = new GrantAccountStatQueryResponseData(
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
		return data;
	}

	/**
	 * Returns this so of(request).build(page) can be chained. For example, 45 matching rows with
	 * pageSize 20 give pageCount 3 and recordCount 45, and the last page has currentItemCount 5.
	 */
	public GrantAccountStatQueryResponseData build(Page<GrantAccountStat> page) {
		this.setCurrentItemCount(page.getNumberOfElements());
		this.setPageCount(page.getTotalPages());
		this.setRecordCount(page.getTotalElements());
		this.setItems(page.getContent());
		return this;
	}

	public GrantAccountStatQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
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

	public List<GrantAccountStat> getItems() {
		return items;
	}

	public void setItems(List<GrantAccountStat> items) {
		this.items = items;
	}
}

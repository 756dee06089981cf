/*
 * Holds one page of GrantRoleStat rows for an API response, along with the paging and filter
 * inputs that selected them. The fixed inputs are set once through of(), which reads them off a
 * GrantRoleStatQueryRequest. The page results are added afterwards by build(), so a fresh instance
 * reports zero counts and null items until build() is called.
 */
package com.mirario.institute.user.authorization.service.sa.stat.vo.response;

import com.mirario.institute.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.stat.entity.GrantRoleStat;
import com.mirario.institute.user.authorization.service.sa.stat.vo.request.GrantRoleStatQueryRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class GrantRoleStatQueryResponseData implements IApiQueryResponseData<GrantRoleStat> {

	private static final long serialVersionUID = -3579553370593059150L;

	/**
	 * Not read back from the Page in build(), so pageIndex and pageSize report what was requested
	 * even if the query paged differently.
	 */
	private final int pageIndex;
	private final int pageSize;
	private final Map<String, Object> mapBean;
	private final Map<String, String> orderBy;

	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	private List<GrantRoleStat> items;

	public static GrantRoleStatQueryResponseData of(GrantRoleStatQueryRequest request) {
		GrantRoleStatQueryResponseData data = new GrantRoleStatQueryResponseData(
				request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
		return data;
	}

	/**
	 * Overwrites all four result fields on each call; for example, a Page with 7 total rows and
	 * size 10 sets pageCount 1, recordCount 7 and currentItemCount 7.
	 */
	public GrantRoleStatQueryResponseData build(Page<GrantRoleStat> page) {
		this.setCurrentItemCount(page.getNumberOfElements());
		this.setPageCount(page.getTotalPages());
		this.setRecordCount(page.getTotalElements());
		this.setItems(page.getContent());
		return this;
	}

	public GrantRoleStatQueryResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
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

	public List<GrantRoleStat> getItems() {
		return items;
	}

	public void setItems(List<GrantRoleStat> items) {
		this.items = items;
	}
}

/*
 * Holds one page of an account query: the requested page index, page size, filter map and
 * ordering, followed by the resulting page count, total record count, item count on this page and
 * the Account items. No constructor is declared, so every field starts at zero or null and changes
 * only through setters. Those setters store the given references rather than copies. An extra list
 * of raw maps can travel alongside the typed items.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.Account;

import java.util.List;
import java.util.Map;

public class AccountQueryResponseData implements IApiQueryResponseData<Account> {
	private static final long serialVersionUID = -1040805991699680824L;

	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;

	private int pageCount;
	/**
	 * The total record count is a long while the page count and current item count are ints, so
	 * only the total can hold values beyond the int range.
	 */
	private long recordCount;
	private int currentItemCount;
	private List<Account> items;

	/**
	 * Uses raw Map elements and sits outside the overridden interface methods, so callers reach it
	 * only through this class's own accessors.
	 */
	private List<Map> mapList;

	@Override
	public int getPageIndex() {
		return pageIndex;
	}
	@Override
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}
	@Override
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	@Override
	public void setMapBean(Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	@Override
	public Map<String, String> getOrderBy() {
		return orderBy;
	}
	@Override
	public void setOrderBy(Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}
	@Override
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public long getRecordCount() {
		return recordCount;
	}
	@Override
	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}

	@Override
	public int getCurrentItemCount() {
		return currentItemCount;
	}
	@Override
	public void setCurrentItemCount(int currentItemCount) {
		this.currentItemCount = currentItemCount;
	}

	@Override
	public List<Account> getItems() {
		return items;
	}
	@Override
	public void setItems(List<Account> items) {
		this.items = items;
	}

	public List<Map> getMapList() {
		return mapList;
	}

	public void setMapList(List<Map> mapList) {
		this.mapList = mapList;
	}
}

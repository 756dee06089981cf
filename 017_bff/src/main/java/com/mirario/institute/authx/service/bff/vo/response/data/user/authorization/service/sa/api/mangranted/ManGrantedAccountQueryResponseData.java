/*
 * Typed page of granted-account entities for a query response, filled field by field through
 * setters. It holds the request echo (load-all flag, page index and size, filter map, ordering
 * map), the result counts and the row list. No method derives one value from another, so whoever
 * fills it must keep pageCount, recordCount and currentItemCount consistent with items.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted.ManGrantedAccount;

import java.util.List;
import java.util.Map;

public class ManGrantedAccountQueryResponseData implements IApiQueryResponseData<ManGrantedAccount> {

	private static final long serialVersionUID = -3340479182355619399L;
	
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	
	/**
	 * Private, so code outside this class cannot call it; outside callers use the public no-arg
	 * constructor, where every field starts at its default and items at an empty list.
	 */
	@SuppressWarnings("unused")
	private ManGrantedAccountQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		this.loadAll = loadAll;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}

	public ManGrantedAccountQueryResponseData() {
	}
	
	public boolean isLoadAll() {
		return loadAll;
	}

	public void setLoadAll(final boolean loadAll) {
		this.loadAll = loadAll;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	/**
	 * Stores the caller's map itself, so later changes to it show in the response.
	 */
	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}

	public Map<String, String> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(final Map<String, String> orderBy) {
		this.orderBy = orderBy;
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

	public List<ManGrantedAccount> getItems() {
		return items;
	}

	public void setItems(final List<ManGrantedAccount> items) {
		this.items = items;
	}

	/**
	 * Typed by the interface's parameter rather than raw maps; starts empty, and setItems replaces
	 * the reference.
	 */
	private List<ManGrantedAccount> items = Lists.newArrayList();

}

/*
 * Holds one page of expiry detail rows for granted account roles, plus the paging request values
 * the page answers. Everything is filled through plain setters with no derived values, so the
 * caller decides what pageCount, recordCount and currentItemCount say about items. The paging
 * fields and counts default to false or 0 when never set.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantstats;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

public class GrantStatsGrantedAccountRoleExpiryDetailsResponseData implements IApiResponseData {

	private static final long serialVersionUID = -8135721795744539286L;

	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	/**
	 * Filter and ordering maps are kept as the same objects the caller passed in, not copies.
	 */
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	
	/**
	 * Raw map rows; null until setItems runs, so readers must allow for a missing list.
	 */
	private List<Map> items;
	
	public void setLoadAll(final boolean loadAll) {
		this.loadAll = loadAll;
	}
	
	public boolean isLoadAll() {
		return loadAll;
	}

	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}
	
	public int getPageSize() {
		return pageSize;
	}

	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}
	
	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public void setOrderBy(final Map<String, String> orderBy) {
		this.orderBy = orderBy;
	}
	
	public Map<String, String> getOrderBy() {
		return orderBy;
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

	public List<Map> getItems() {
		return items;
	}

	public void setItems(final List<Map> items) {
		this.items = items;
	}

}

/*
 * Carries one page of ungranted-account detail rows for an API response, along with the paging and
 * filter values of the request. A caller sets the request echo, the three result counts and the
 * rows one by one through setters; no method ties them together or validates ranges, so a negative
 * pageIndex or pageSize is stored as given.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantstats;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

public class GrantStatsUnGrantedAccountDetailsResponseData implements IApiResponseData {

	private static final long serialVersionUID = -5179456132865197272L;
	
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	/**
	 * Stored by reference: the response shows whatever the caller's map holds when it is
	 * serialized.
	 */
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	
	/**
	 * Each row is a raw map whose keys this class does not fix; starts null, not empty.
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

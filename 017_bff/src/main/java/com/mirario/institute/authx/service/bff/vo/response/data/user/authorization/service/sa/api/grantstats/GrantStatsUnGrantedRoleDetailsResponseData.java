/*
 * Carries one page of ungranted-role detail rows with the paging and filter values of the request
 * that produced it. The caller sets all fields through setters, first the echoed request values,
 * then pageCount, recordCount, currentItemCount and items; none is derived here, so keeping them
 * consistent is up to the caller.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantstats;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

public class GrantStatsUnGrantedRoleDetailsResponseData implements IApiResponseData {

	private static final long serialVersionUID = -379001696849841631L;
	
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	
	/**
	 * pageCount and currentItemCount are int, recordCount is long, so only the total record count
	 * can exceed the int range.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	
	/**
	 * Raw map rows with no fixed keys; left null unless setItems is called.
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

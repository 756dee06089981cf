/*
 * Holds one page of grant-operation detail rows for an API response, together with the paging
 * request values it answers. A caller fills every field through setters: the request echo
 * (loadAll, pageIndex, pageSize, mapBean, orderBy), then the result counts and the rows. Nothing
 * here computes the counts or checks that they agree with items.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantstats;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

public class GrantStatsGrantOperateDetailsResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1972298369030304722L;
	
	/**
	 * Request-side values, echoed back unchanged; the two maps are stored by reference, so later
	 * changes the caller makes to them show in the response.
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	
	/**
	 * Result totals set separately from items; recordCount is a long while pageCount and
	 * currentItemCount are int.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	
	/**
	 * Rows as raw maps with no key set defined here; the field starts null until setItems is
	 * called.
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

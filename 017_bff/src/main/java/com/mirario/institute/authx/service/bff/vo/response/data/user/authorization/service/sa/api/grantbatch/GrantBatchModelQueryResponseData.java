/*
 * Paged response payload for GrantBatchModel items that is filled entirely through setters, since
 * the only constructor takes no arguments. It carries the request's paging, filter and sort
 * settings beside the result totals and item list. Nothing ties the totals to the item list, so a
 * caller that sets one must set the others to match.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantbatch.GrantBatchModel;

import java.util.List;
import java.util.Map;

public class GrantBatchModelQueryResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = 1743710113546156602L;
	
	public GrantBatchModelQueryResponseData() {
		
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


	public List<GrantBatchModel> getItems() {
		return items;
	}

	public void setItems(final List<GrantBatchModel> items) {
		this.items = items;
	}
	
	/**
	 * Request settings, written only through setters; on a new instance they read false, 0 and
	 * null.
	 */
	private boolean loadAll;
	private int pageIndex;
	private int pageSize;
	
	private Map<String, Object> mapBean;
	private Map<String, String> orderBy;
	
	/**
	 * Totals for the whole query, not derived here from items. For example, recordCount 45 with
	 * pageSize 20 fits pageCount 3 only if the caller sets both.
	 */
	private int pageCount;
	private long recordCount;
	private int currentItemCount;
	
	/**
	 * Starts as an empty list, so getItems returns a list rather than null until setItems is given
	 * null.
	 */
	private List<GrantBatchModel> items = Lists.newArrayList();
}
